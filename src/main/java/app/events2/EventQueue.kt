/*
 * Contract for sending one flagged event right away by id and for clearing immediate flags, both
 * on a worker thread.
 */
package app.events2

import androidx.annotation.WorkerThread

interface EventQueue {
   @WorkerThread
   fun sendImmediate(eventId: Long): Int

   @WorkerThread
   fun purge()
}
