/*
 * Tracks which screen is shown and logs how long the screen being left stayed. A matching
 * foreground state event resets the screen to null, and each ad activity sets it to "ads". Both go
 * through onScreenChanged, which also takes names from outside.
 */
package app.screentime

import activity.lifecycle.ActivityProvider
import ads.AdActivities
import android.app.Activity
import android.os.SystemClock
import app.state.ForegroundSource
import app.timeline.TimeStep
import app.timeline.formatElapsed

/**
 * Tracker of current application screen
 */
internal class ScreenTrackerImpl(
    applicationTracker: ForegroundSource,
    activityTracker: ActivityProvider,
    private val logger: ScreenTimeLogger,
): ScreenTracker {

    init {
        applicationTracker
            .observeState(true)
            .filter(::isForegroundEvent)
            .subscribe(::onForegroundChanged)
        activityTracker
            .observeActivity(102)
            .filter(::isAdsActivity)
            .subscribe(::onAdsActivityChanged)
    }

    private var lastChangeTime = 0L
    override var currentScreen: String? = null
    override var previousScreen: String? = null

    override fun onScreenChanged(screen: String?) {
        // An equal name, including null after null, is ignored and lastChangeTime stays put, so
        // that screen's time keeps counting.
        if (currentScreen != screen) {
            val currentTime = SystemClock.elapsedRealtime()
            val delta = currentTime - lastChangeTime
            lastChangeTime = currentTime

            // A null current screen logs nothing. Example: A is set at 5000 ms and replaced at
            // 8200 ms, so delta is 3200, which exceeds 1000, and A is logged with
            // formatElapsed(5000, 8200). A change at 5800 ms would log nothing, though the names
            // still shift.
            currentScreen?.let { screenName ->
                if (delta > 1000) {
                    val elapsedTime = formatElapsed(currentTime - delta, currentTime, TimeStep.STEP_1S)
                    logger.logScreenTime(screenName, elapsedTime)
                }
            }

            previousScreen = currentScreen
            currentScreen = screen
        }
    }

    private fun isForegroundEvent(foregroundEvent: Int): Boolean = (foregroundEvent == 100)

    private fun onForegroundChanged(foregroundEvent: Int) {
        onScreenChanged(null)
    }

    private fun isAdsActivity(activity: Activity): Boolean = AdActivities.isAdActivity(activity)

    private fun onAdsActivityChanged(activity: Activity) {
        onScreenChanged("ads")
    }
}
