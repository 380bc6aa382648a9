/*
 * Schedules one swap request with a one-time timer that pause stops and resume starts again. start
 * runs the new timer only if resume has been called with no pause since; otherwise it stays
 * created but idle until resume. runSwapNow fires the request at once only when no timer exists.
 */
package app.banner2

import app.ads.easybanner.EasyBannerModule
import app.timer.OneTimeTimer
import app.timer.Timer

internal class SwapTimer(
    private val onSwapRequest: () -> Unit
) {

    private var timer: Timer? = null

    private var paused: Boolean = false

    fun start(interval: Long) {
        // Only one timer at a time: a pending one must fire or be stopped before another interval
        // is set.
        if (timer != null) {
            EasyBannerModule.logWarning("[Swap] Timer already exists")
            return
        }

        OneTimeTimer(interval, EasyBannerModule, {
            EasyBannerModule.logConfig("[Swap] Timer finish")
            // Cleared before the callback, so onSwapRequest can call start for the next swap.
            timer = null
            onSwapRequest()
        }).also {
            timer = it
            if (paused) {
                EasyBannerModule.logConfig("[Swap] Timer start")
                it.start()
            }
        }
    }

    fun pause() {
        EasyBannerModule.logFine("[Swap] Timer pause request")
        paused = false
        timer?.let {
            EasyBannerModule.logConfig("[Swap] Timer pause")
            it.stop()
        }
    }

    fun resume() {
        EasyBannerModule.logFine("[Swap] Timer resume request")
        paused = true
        timer?.let {
            EasyBannerModule.logConfig("[Swap] Timer resume")
            it.start()
        }
    }

    fun stop() {
        EasyBannerModule.logFine("[Swap] Timer stop request")
        timer?.let {
            EasyBannerModule.logConfig("[Swap] Timer stop")
            it.stop()
        }
        timer = null
    }

    /**
     * If no any scheduled timer, will call [onSwapRequest]
     */
    fun runSwapNow() {
        if (timer == null) {
            onSwapRequest()
        }
    }

}
