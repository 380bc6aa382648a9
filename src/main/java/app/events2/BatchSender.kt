package app.events2

import androidx.annotation.WorkerThread
import ss.r_2

interface BatchSender {

   /**
    * Returns 5 once this batch empties the store, otherwise the send result.
    */
   @WorkerThread
   fun sendBatch(batchSize: Int): Int

   fun observeCount(): r_2<Long>

}
