/*
 * Contract for handling stored events older than a timestamp on a worker thread; EventDispatcher
 * deletes them.
 */
package app.events2

import androidx.annotation.WorkerThread

interface TimestampSender {

   @WorkerThread
   fun sendUpTo(timestamp: Long): Int

}
