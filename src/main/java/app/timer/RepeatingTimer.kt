/*
 * Calls onTick on the main thread every interval and keeps the phase across stop and start. A
 * restart therefore waits only for the rest of the current period. remaining starts at 0, so the
 * first start ticks at once.
 */
package app.timer

import android.os.SystemClock
import app.ads.easybanner.EasyBannerModule
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.SerialDisposable

internal class RepeatingTimer(
    private val tag: String,
    private val interval: Long,
    private val onTick: () -> Unit
) : Timer {
    private val isRunning = AtomicBoolean(false)
    private var disposable: SerialDisposable = SerialDisposable()
    private var startTime: Long = 0
    private var remaining: Long = 0

    override fun start() {
        if (isRunning.compareAndSet(false, true)) {
            startTime = SystemClock.elapsedRealtime()
            EasyBannerModule.instance.logFine("$tag started, ${remaining}ms left")
            Observable.interval(remaining, interval, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { tick() }
                .let { disposable.set(it) }
        } else {
            EasyBannerModule.instance.logFine("$tag start skipped, already started")
        }
    }

    override fun stop() {
        if (isRunning.compareAndSet(true, false)) {
            // set(null) disposes the running interval, so no ticks arrive while the timer is
            // stopped.
            disposable.set(null)
            val duration = SystemClock.elapsedRealtime() - startTime
            remaining = if (duration >= remaining) {
                // For example, with interval 1000, remaining 300 and a stop after 1750ms: 1450 %
                // 1000 is 450, so the next start waits 550ms, matching the tick due at 2300.
                interval - (duration - remaining) % interval
            } else {
                // A stop before the first pending tick only subtracts the time elapsed.
                remaining - duration
            }
            EasyBannerModule.instance.logFine("$tag stopped, ${duration}ms elapsed, ${remaining}ms left")
        } else {
            EasyBannerModule.instance.logFine("$tag stop skipped, already stopped")
        }
    }

    private fun tick() {
        EasyBannerModule.instance.logFine("$tag tick")
        onTick()
    }
}
