/*
 * Contract for a live event count that can be changed by deltas, synced again on a worker thread,
 * reset, and observed.
 */
package eventbatch

import androidx.annotation.WorkerThread
import io.reactivex.Observable

interface BatchCountController {
    @WorkerThread
    fun syncCount()
    fun onEventCountChanged(diff: Int)
    fun reset()
    fun observeCount(): Observable<Long>
}
