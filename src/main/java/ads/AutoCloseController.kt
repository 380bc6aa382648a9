/*
 * Finishes an ad activity left on screen when a session reports state 104. The constructor
 * subscribes to every session's state stream. Because flatMap is used, earlier sessions' streams
 * stay subscribed as new sessions arrive. closeAdActivity can also be called directly, and it does
 * nothing unless the current activity is in AdActivities' ad list.
 */
package ads

import activity.lifecycle.ActivityProvider
import app.ads.log.EasyAdsLogger
import session.SessionInfo
import session.SessionManager

internal class AutoCloseController(sessionTracker: SessionManager, private val activityTracker: ActivityProvider) {

    init {
        sessionTracker.sessionObservable
                .flatMap(SessionInfo::getStateObservable)
                .subscribe { onSessionEvent(this, it) }
    }

    fun closeAdActivity() {
        // Only the single activity from anyActivity is checked and finished; other activities are
        // left untouched.
        val activity = activityTracker.anyActivity
        if (activity == null) {
            EasyAdsLogger.debug("[AutoClose] Close skipped: no activity")
            return
        }
        if (!AdActivities.isAdActivity(activity)) {
            EasyAdsLogger.debug("[AutoClose] Close skipped: activity is client")
            return
        }
        EasyAdsLogger.info("[AutoClose] Closing ad")
        activity.finish()
    }

    companion object {
        private fun onSessionEvent(controller: AutoCloseController, state: Int?) {
            // session state 104 closes an ad that is still on screen
            when (state) {
                // Every other state, including null, is ignored.
                104 -> controller.closeAdActivity()
            }
        }
    }
}
