package app.consent.utils

import java.util.concurrent.atomic.AtomicBoolean
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

/**
 * Transportation control utility between multiple concurrent operations
 * which allows only one of them to process, while others awaits it.
 */
class RefreshGate {

    private val refreshing = AtomicBoolean(false)
    private val refreshFinished: PublishSubject<Unit> = PublishSubject.create<Unit>()

    /**
     * Tries to start refresh.
     * It returns true only for one calling thread.
     */
    fun tryStartRefresh(): Boolean {
        // Only the caller that flips the flag from false to true gets true; others get false until
        // finishRefresh clears it.
        return refreshing.compareAndSet(false, true)
    }

    /**
     * Awaits current refresh to complete.
     * It completes immediately if [tryStartRefresh] was not called.
     */
    fun awaitRefresh(): Single<Unit> =
        refreshFinished.mergeWith(Observable.defer {
            if (refreshing.get()) {
                Observable.empty<Unit>()
            } else {
                Observable.just(Unit)
            }
        }).firstOrError()

    /**
     * Marks current refresh as completed and notifies [awaitRefresh].
     */
    fun finishRefresh() {
        // The flag is cleared before notifying, so a woken caller sees no refresh running and a
        // new tryStartRefresh can succeed.
        refreshing.set(false)
        refreshFinished.onNext(Unit)
    }
}
