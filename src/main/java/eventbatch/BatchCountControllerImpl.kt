/*
 * Keeps an in-memory count of stored non-immediate events in a BehaviorSubject, so observers get
 * the current value right away. The count is seeded from the DAO in the background, then moved by
 * deltas from the repository. It is synced again from the DAO whenever a delta would make it
 * negative.
 */
package eventbatch

import androidx.annotation.WorkerThread
import analytics.tracker.EtsTrackerModule
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class BatchCountControllerImpl(
    private val dao: EventDao,
    initialSyncScheduler: Scheduler = Schedulers.io(),
) : BatchCountController {

    /**
     * The default of 0 means the value is never null, which the non-null assertion in
     * onEventCountChanged depends on.
     */
    private val countSubject: BehaviorSubject<Long> = BehaviorSubject.createDefault(0L)

    init {
        // Trigger initial sync
        Completable.fromAction {
            syncCount()
        }
            .subscribeOn(initialSyncScheduler)
            .subscribe()
    }

    /**
     * All mutators share this lock, so the read-add-emit in onEventCountChanged cannot interleave
     * with a sync or a reset.
     */
    @Synchronized
    @WorkerThread
    override fun syncCount() {
        val newValue = dao.countNonImmediate()
        countSubject.onNext(newValue)
        EtsTrackerModule.instance.logFine("[BatchCount] sync, new value: $newValue")
    }

    @Synchronized
    override fun onEventCountChanged(diff: Int) {
        val newValue = countSubject.value!! + diff
        // Example: a count of 2 with a diff of -3 gives -1, so the code queries the DAO instead of
        // emitting a value.
        if (newValue >= 0) {
            EtsTrackerModule.instance.logFine("[BatchCount] onEventCountChanged, diff: $diff, new value: $newValue")
            countSubject.onNext(newValue)
        } else {
            EtsTrackerModule.instance.logWarning("[BatchCount] onEventCountChanged, new value is negative, force sync requested")
            // This runs the DAO query on the caller's thread while the lock is held. Re-entering
            // the lock here works because synchronized locks are reentrant.
            syncCount()
        }
    }

    @Synchronized
    override fun reset() {
        countSubject.onNext(0L)
        EtsTrackerModule.instance.logFine("[BatchCount] reset")
    }

    override fun observeCount(): Observable<Long> = countSubject
}
