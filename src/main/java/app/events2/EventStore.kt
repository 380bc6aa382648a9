/*
 * Contract for adding events and emptying the store on a worker thread; insert returns the Long
 * that the store yields.
 */
package app.events2

import androidx.annotation.WorkerThread

interface EventStore {

   @WorkerThread
   fun insert(event: EtsEvent): Long

   @WorkerThread
   fun clear()

}
