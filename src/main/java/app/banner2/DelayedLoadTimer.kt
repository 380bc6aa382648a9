/*
 * Runs a single delayed load request: a one-time timer fires the callback only if the app is in
 * the foreground at that moment, otherwise the request is dropped.
 */
package app.banner2

import app.ads.easybanner.EasyBannerModule
import app.timer.OneTimeTimer
import app.timer.Timer
import app.state.ForegroundSource

class DelayedLoadTimer(
    private val applicationTracker: ForegroundSource,
    private val onDelayedLoadRequest: () -> Unit
) {

    private var timer: Timer? = null

    fun start(interval: Long) {
        // A second start while a timer is pending is ignored, so the first interval wins.
        if (isRunning()) {
            EasyBannerModule.logFine("[Delayed] Start skipped, already in progress")
            return
        }

        timer = OneTimeTimer(interval, EasyBannerModule, {
            EasyBannerModule.logConfig("[Delayed] Timer finish")
            // Cleared before the callback so isRunning is false and onDelayedLoadRequest can start
            // a new timer.
            timer = null

            if (applicationTracker.isForeground()) {
                onDelayedLoadRequest()
            }
        }).also {
            EasyBannerModule.logConfig("[Delayed] Timer start: ${interval}ms")
            it.start()
        }
    }

    fun stop() {
        EasyBannerModule.logFine("[Delayed] Timer stop request")
        timer?.let {
            EasyBannerModule.logConfig("[Delayed] Timer stop")
            it.stop()
        }
        timer = null
    }

    fun isRunning(): Boolean = timer != null
}
