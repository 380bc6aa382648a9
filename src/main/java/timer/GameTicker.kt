package timer

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * Calls [onTick] on the main thread every [intervalMillis] while started. The tick count survives
 * a stop and can be saved to and restored from a bundle; [onTick] returning true stops the ticker.
 */
abstract class GameTicker(private val intervalMillis: Long) {

    private val handler = Handler(Looper.getMainLooper())
    private var tick = 0
    private var running = false
    private var nextTickAt = 0L

    private val tickRunnable = object : Runnable {
        override fun run() {
            if (!running) return
            tick++
            if (onTick(tick, intervalMillis)) {
                stop()
                return
            }
            nextTickAt += intervalMillis
            val now = SystemClock.uptimeMillis()
            if (nextTickAt <= now) nextTickAt = now + intervalMillis
            handler.postAtTime(this, nextTickAt)
        }
    }

    /**
     * @return true to stop ticking.
     */
    abstract fun onTick(tick: Int, millisUntilFinished: Long): Boolean

    fun start() {
        if (running) return
        running = true
        nextTickAt = SystemClock.uptimeMillis() + intervalMillis
        handler.postAtTime(tickRunnable, nextTickAt)
    }

    fun stop() {
        running = false
        handler.removeCallbacks(tickRunnable)
    }

    fun release() {
        stop()
        tick = 0
    }

    fun save(outState: Bundle) {
        outState.putInt(KEY_TICK, tick)
        outState.putBoolean(KEY_RUNNING, running)
    }

    fun restore(savedState: Bundle) {
        tick = savedState.getInt(KEY_TICK, 0)
        if (savedState.getBoolean(KEY_RUNNING, false)) start()
    }

    private companion object {
        const val KEY_TICK = "game_ticker.tick"
        const val KEY_RUNNING = "game_ticker.running"
    }
}
