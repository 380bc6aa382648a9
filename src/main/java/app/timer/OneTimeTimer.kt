/*
 * Runs a callback once after a total duration that can be paused and resumed. start schedules a
 * one-shot timer for the remaining time, and stop cancels it and subtracts the time elapsed.
 * Completion runs on the main thread and locks the timer against further starts.
 */
package app.timer

import android.os.SystemClock
import app.logging.TaggedLogger
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.SerialDisposable

internal class OneTimeTimer(durationMs: Long, private val log: TaggedLogger, private val onComplete: () -> Unit) :
    Timer {

    /**
     * started marks a running countdown and completed is final once set; together they make
     * repeated start or stop calls only log.
     */
    private val started = AtomicBoolean(false)
    private val completed = AtomicBoolean(false)
    private var remaining: Long = durationMs
    private var time: Long = 0
    private var disposable: SerialDisposable = SerialDisposable()

    private fun complete() {
        log.logFine("[OneTimeTimer] completed")
        started.set(false)
        completed.set(true)
        onComplete()
    }

    override fun start() {
        when {
            completed.get() -> log.logFine("[OneTimeTimer] start skipped, already completed")
            started.compareAndSet(false, true) -> {
                time = SystemClock.elapsedRealtime()
                log.logFine("[OneTimeTimer] started, ${remaining}ms left")
                // If remaining has dropped to zero or below, the timer completes almost
                // immediately after start.
                Completable.timer(remaining, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { complete() }
                    .let { disposable.set(it) }
            }
            else -> log.logFine("[OneTimeTimer] start skipped, already started")
        }
    }

    override fun stop() {
        when {
            completed.get() -> log.logFine("[OneTimeTimer] stop skipped, already completed")
            started.compareAndSet(true, false) -> {
                // Disposing the pending timer keeps complete() from firing while the timer is
                // stopped.
                disposable.set(null)
                val duration = SystemClock.elapsedRealtime() - time
                // For example, a 5000ms duration stopped after 2000ms leaves 3000ms for the next
                // start.
                remaining -= duration
                log.logFine("[OneTimeTimer] stopped, ${duration}ms elapsed, ${remaining}ms left")
            }
            else -> log.logFine("[OneTimeTimer] stop skipped, already stopped")
        }
    }
}
