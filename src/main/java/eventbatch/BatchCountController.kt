package eventbatch

import androidx.annotation.WorkerThread
import ss.r_2

interface BatchCountController {
    /**
     * Reads the database, so it must not run on the main thread.
     */
    @WorkerThread
    fun syncCount()
    /**
     * diff may be negative when events are removed.
     */
    fun onEventCountChanged(diff: Int)
    fun reset()
    fun observeCount(): r_2<Long>
}
