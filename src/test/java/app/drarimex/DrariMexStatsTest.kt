/*
 * Drives DrariMexStats with a fake session whose state stream the test pushes by hand, a settable
 * clock, shared-preference ad settings and an analytics sink that records each event as name=n.
 * The tracker is started first. Then settings are changed and session states emitted, and the
 * recorded list shows which targets fired and with which value.
 */
package app.drarimex

import ads.settings.SharedPrefsAdSettings
import analytics4.EventConsumer
import analytics5.AnalyticsConfigImpl
import app.analytics.event.Event
import calendar.Calendar2
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import session.SessionInfo
import session.SessionManager
import java.util.concurrent.TimeUnit

/**
 * The seven-day ad-usage targets: each is reported once, and only within seven days of the first
 * start.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class DrariMexStatsTest {

    private val settings = SharedPrefsAdSettings(RuntimeEnvironment.getApplication())
    private val states = PublishSubject.create<Int>()
    private val sent = mutableListOf<String>()
    /**
     * The clock starts at day 100, so adding seven days plus one millisecond puts it just past the
     * seven-day window counted from the first start.
     */
    private var now = TimeUnit.DAYS.toMillis(100)

    private val sessions = object : SessionManager {
        override val session = object : SessionInfo {
            override val id = 1
            override val state = 101
            override val vid = 1
            override fun getStateObservable(): Observable<Int> = states
        }
        override val sessionObservable: Observable<SessionInfo> = Observable.just(session)
        override fun isActive() = true
        override val activeObservable: Observable<Boolean> = Observable.just(true)
    }

    /**
     * Each call builds a new tracker. The config's first two numbers, 60 and 2, are the target
     * values the expected events carry.
     */
    private fun start() = DrariMexStats(
        sessionTracker = sessions,
        initialConfig = AnalyticsConfigImpl(60, 2, 1000, 1000),
        calendarProvider = object : Calendar2 {
            override fun now(): Long = now
        },
        settings = settings,
        analytics = object : EventConsumer {
            override fun consume(event: Event) {
                sent += event.name + "=" + event.data.getString("n")
            }
        },
    )

    @Test
    fun aReachedTargetIsReportedOnceWithItsTargetValue() {
        start()
        settings.seconds = 90
        settings.interstitialClicks = 1

        // At this first 102 state, seconds are 90 (past the 60 target) but clicks are 1 (below 2),
        // so only the time event fits here.
        states.onNext(102)
        // Once clicks reach 2, the later states add the click event. Neither event appears a
        // second time, although 102 is emitted twice more.
        settings.interstitialClicks = 2
        states.onNext(101)
        states.onNext(102)
        states.onNext(102)

        assertEquals(listOf("ad_fire_avg_time_7d=60", "ad_fire_avg_click_7d=2"), sent)
    }

    @Test
    fun nothingIsReportedMoreThanSevenDaysAfterTheFirstStart() {
        start()
        settings.seconds = 90
        // One millisecond past seven days after the start, so even a reached time target must stay
        // silent.
        now += TimeUnit.DAYS.toMillis(7) + 1

        states.onNext(102)

        assertEquals(emptyList<String>(), sent)
    }
}
