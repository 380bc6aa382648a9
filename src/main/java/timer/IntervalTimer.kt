package timer

import android.os.SystemClock
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.SerialDisposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Schedules tasks to run repeatedly with a fixed interval between the start (or end) of one task and the start (or
 * end) of the next task.
 *
 * @param intervalMillis The interval in which the periodic task will be run (in Millis).
 * @param initialDelay The delay before the first interval ends (in Millis).
 * @param onIntervalStart A function to be run at the beginning of an interval.
 * @param onIntervalEnd A function to be run at the end of an interval.
 */
internal class IntervalTimer(
    private val intervalMillis: Long,
    initialDelay: Long = intervalMillis,
    private val onIntervalStart: () -> Unit,
    private val onIntervalEnd: () -> Unit
) : Stoppable {

    private val running = AtomicBoolean(false)
    private val disposables: SerialDisposable = SerialDisposable()
    private var intervalStartedAt = 0L
    private var remainingDelay = initialDelay

    /**
     * Starts the timer.
     */
    fun start() {
        // compareAndSet makes repeated start calls no-ops while running, so only one subscription
        // is ever added.
        if (running.compareAndSet(false, true)) {
            // Not reset on tick, so stop measures from start and folds in whole intervals with the
            // modulo below.
            intervalStartedAt = SystemClock.elapsedRealtime()
            onIntervalStart()

            (Observable.interval(remainingDelay, intervalMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()))
                .doOnNext {
                    tick()
                }
                .subscribe().also { disposables.set(it) }
        }
    }

    /**
     * Invoked every [intervalMillis] while the timer is running.
     */
    private fun tick() {
        onIntervalEnd()
        onIntervalStart()
    }

    override fun stop() {
        if (running.compareAndSet(true, false)) {
            disposables.set(null)

            // account time btw started and canceled interval
            val btwStartedAndCanceled = SystemClock.elapsedRealtime() - intervalStartedAt
            // intervalMillis must be nonzero for this modulo. With interval 1000 and delay 1000,
            // stopping after 2500 ms gives finished 1500, so the remaining delay is 500.
            if (btwStartedAndCanceled >= remainingDelay) {
                val finished = btwStartedAndCanceled - remainingDelay
                remainingDelay = intervalMillis - (finished % intervalMillis)
            } else {
                // Stopped before the first tick: 1000 minus 300 elapsed leaves a 700 ms remaining
                // delay.
                remainingDelay -= btwStartedAndCanceled
            }
        }
    }
}
