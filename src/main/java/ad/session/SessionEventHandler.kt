/*
 * Listens to every session the SessionManager emits and, on each state change, sends ad-session
 * analytics through a private AdEventTracker. A start (101) sends per-start events, one-time
 * install-age events and app-opened; leaving (102) sends app-closed with a reason and an
 * impression from the ad source providers; returning (103) sends app-opened again. SessionSettings
 * holds the one-time flags and the day counter.
 */
package ad.session

import ads.AdType
import activity.lifecycle.ActivityProvider
import impression.ImpressionData
import android.app.Activity
import app.adsource.AdSourceProvider
import app.events3.EventContributor
import calendar.Calendar2
import impression.InstallTimeProvider
import io.reactivex.Observable
import session.SessionInfo
import session.SessionManager
import java.util.concurrent.TimeUnit

/**
 * Sends ad-session analytics events as sessions start, close and resume.
 */
class SessionEventHandler(
    private val installTimeProvider: InstallTimeProvider,
    latInfoProvider: EventContributor,
    sessionTracker: SessionManager,
    screenNameProvider: EventContributor,
    private val activityTracker: ActivityProvider,
    private val adControllerInfoProviders: List<AdSourceProvider>,
    private val settings: SessionSettings,
    private val calendar: Calendar2,
) {

    private val adEventTracker: AdEventTracker = AdEventTracker(
        latInfoProvider = latInfoProvider,
        screenNameProvider = screenNameProvider,
    )
    /**
     * Counts starts seen by this handler instance only, so the first start gives 1; it is kept in
     * memory and is separate from session.id.
     */
    private var sessionCount: Int = 0

    init {
        // The subscription starts during construction, and each SessionInfo is re-emitted on every
        // one of its state changes.
        sessionTracker.sessionObservable
            .flatMap { toSessionEvents(it) }
            .subscribe { onSessionState(this, it) }
    }

    private fun trackSessionStart(session: SessionInfo) {
        sessionCount++
        adEventTracker.onAdStartSession(sessionCount)
        when (session.id) {
            2 -> adEventTracker.onStartSession2()
            3 -> adEventTracker.onStartSession3()
            4 -> adEventTracker.onStartSession4()
            5 -> adEventTracker.onStartSession5()
            10 -> adEventTracker.onStartSession10()
            20 -> adEventTracker.onStartSession20()
            30 -> adEventTracker.onStartSession30()
            else -> { /* no-op */ }
        }

        val now = calendar.now()
        // Whole hours since install, truncated; for example 47.9 hours gives 47, which still
        // counts as under 48.
        val hoursSinceInstall = TimeUnit.MILLISECONDS.toHours(now - installTimeProvider.installTime)

        // session_nearest2days
        if (session.id == 2 && hoursSinceInstall < 48 &&
            !settings.isEventEnabled("session_nearest2days")
        ) {
            // A true isEventEnabled means the event was already sent, and onEvent records it, so
            // each of these events fires at most once per stored flag.
            adEventTracker.onSessionNearest2Days()
            settings.onEvent("session_nearest2days")
        }

        // day1session
        if (24 <= hoursSinceInstall && hoursSinceInstall < 48 &&
            !settings.isEventEnabled("day1session")
        ) {
            adEventTracker.onDay1Session()
            settings.onEvent("day1session")
        }

        // day2session
        if (48 <= hoursSinceInstall && hoursSinceInstall < 72 &&
            !settings.isEventEnabled("day2session")
        ) {
            adEventTracker.onDay2Session()
            settings.onEvent("day2session")
        }

        // days5_session1_each
        if (hoursSinceInstall < 120 &&
            computeDaysSinceInstall(now) == 5 &&
            !settings.isEventEnabled("days5_session1_each")
        ) {
            adEventTracker.onDays5Session1Each()
            settings.onEvent("days5_session1_each")
        }
    }

    private fun computeDaysSinceInstall(tmpNow: Long): Int {
        var daySinceInstall = settings.sessionCount
        val diff = tmpNow - installTimeProvider.installTime
        // The stored counter advances by one when elapsed time falls inside its own day slot; for
        // example counter 2 with 2.5 days elapsed gives 3, and the five-day event needs exactly 5.
        if (diff >= daySinceInstall * 86_400_000L && diff < (daySinceInstall + 1) * 86_400_000L) {
            daySinceInstall++
            settings.sessionCount = daySinceInstall
            return daySinceInstall
        }
        // When elapsed time is past the slot, the counter resets to 1; when it is still before the
        // slot, it stays unchanged.
        if (diff >= (daySinceInstall + 1) * 86_400_000L) {
            daySinceInstall = 1
        }
        settings.sessionCount = daySinceInstall
        return daySinceInstall
    }

    private fun trackAppOpened() {
        adEventTracker.onAppOpened()
    }

    private fun trackAppClosed(reason: CloseReason) {
        val impressions = ArrayList<ImpressionData>()
        for (provider in adControllerInfoProviders) {
            provider.impressionHolder?.let { impressions.add(it) }
        }
        // Prefer the first non-banner impression.
        val selected = impressions.firstOrNull { it.adType != AdType.BANNER }
        adEventTracker.onAdClosed(reason, selected)
    }

    private val closeReason: CloseReason
        get() {
            // A finishing activity is read as the user backing out; any other case, including no
            // activity at all, counts as going to background.
            val activity: Activity? = activityTracker.anyActivity
            return if (activity != null && activity.isFinishing) CloseReason.BACK else CloseReason.BACKGROUND
        }

    companion object {
        private fun toSessionEvents(session: SessionInfo): Observable<SessionInfo> =
            session.getStateObservable().map { passSession(session, it) }

        /**
         * The emitted state value is dropped and the session itself is passed on, so
         * onSessionState reads session.state instead.
         */
        private fun passSession(session: SessionInfo, @Suppress("UNUSED_PARAMETER") state: Int): SessionInfo =
            session

        // 101: session started, 102: app left, 103: app returned.
        private fun onSessionState(handler: SessionEventHandler, session: SessionInfo) {
            when (session.state) {
                101 -> {
                    handler.trackSessionStart(session)
                    handler.trackAppOpened()
                }
                102 -> {
                    handler.trackAppClosed(handler.closeReason)
                }
                103 -> {
                    handler.trackAppOpened()
                }
            }
        }
    }
}
