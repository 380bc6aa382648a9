package app.banner2

import app.log.BannerLog
import app.timer.OneTimeTimer
import app.timer.Timer

internal class SwapTimer(
    private val onSwapRequest: () -> Unit
) {

    private var timer: Timer? = null

    private var paused: Boolean = false

    fun start(interval: Long) {
        // Only one timer at a time. A second start is ignored until the current one finishes or
        // stop() is called.
        if (timer != null) {
            BannerLog.logWarning("[Swap] Timer already exists")
            return
        }

        OneTimeTimer(interval, BannerLog, {
            BannerLog.logConfig("[Swap] Timer finish")
            // Cleared before the callback so runSwapNow() and start() see no pending timer.
            timer = null
            onSwapRequest()
        }).also {
            timer = it
            if (paused) {
                BannerLog.logConfig("[Swap] Timer start")
                it.start()
            }
        }
    }

    /**
     * Keeps the timer so resume() can start it again. stop() discards it instead.
     */
    fun pause() {
        BannerLog.logFine("[Swap] Timer pause request")
        paused = false
        timer?.let {
            BannerLog.logConfig("[Swap] Timer pause")
            it.stop()
        }
    }

    fun resume() {
        BannerLog.logFine("[Swap] Timer resume request")
        paused = true
        timer?.let {
            BannerLog.logConfig("[Swap] Timer resume")
            it.start()
        }
    }

    fun stop() {
        BannerLog.logFine("[Swap] Timer stop request")
        timer?.let {
            BannerLog.logConfig("[Swap] Timer stop")
            it.stop()
        }
        timer = null
    }

    /**
     * If no any scheduled timer, will call [onSwapRequest]
     */
    fun runSwapNow() {
        // A pending timer means a swap is already scheduled, so no extra swap is triggered.
        if (timer == null) {
            onSwapRequest()
        }
    }

}
