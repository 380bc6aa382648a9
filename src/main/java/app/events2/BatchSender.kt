/*
 * Contract for sending stored events in batches on a worker thread and for watching the stored
 * event count.
 */
package app.events2

import androidx.annotation.WorkerThread
import io.reactivex.Observable

interface BatchSender {

   @WorkerThread
   fun sendBatch(batchSize: Int): Int

   fun observeCount(): Observable<Long>

}
