/*
 * These Robolectric tests check how SessionManagerImpl turns activity lifecycle events into
 * session states and SessionService starts and stops. setUp registers an ActivityTracker on the
 * application, hands it to the manager, and records into states every state of whichever session
 * is current. Each test drives a bare Activity through its controller and advances the main
 * looper's clock with idle, so a session's timeout passes without real waiting. The checks cover
 * the stop after ten seconds away, merging on an early return, configuration changes and a locked
 * keyguard.
 */
package session

import activity.lifecycle.ActivityTracker
import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.lorrafen.lifecycle.session.SessionService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SessionManagerImplTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var manager: SessionManagerImpl
    /**
     * switchMap drops the old session's stream when a new session appears, so states holds only
     * the current session's states, in order.
     */
    private val states = mutableListOf<Int>()

    @Before
    fun setUp() {
        // Built as AppServices builds them: a registered tracker handed to the session manager.
        val tracker = ActivityTracker()
        tracker.register(app)
        manager = SessionManagerImpl(app, tracker)
        manager.sessionObservable.switchMap { it.getStateObservable() }.subscribe { states.add(it) }
        // Clearing here drops whatever the subscription delivered at once, so each test's list
        // begins with its own first activity.
        states.clear()
    }

    private fun open(): ActivityController<Activity> =
        Robolectric.buildActivity(Activity::class.java).create().start().resume()

    /**
     * idleFor moves the looper clock forward and runs delayed posts that fall due; calls add up,
     * so idle(9) then idle(1) reaches the 10 s mark.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Each call takes the next intent recorded since the last call and removes it from the
     * shadow's record; it gives null when none is left.
     */
    private fun lastServiceIntent(started: Boolean): Intent? = shadowOf(app).run {
        if (started) nextStartedService else nextStoppedService
    }

    @Test
    fun sessionStartsWithAnActivityMayStopOnLeavingAndStopsAfterTenSeconds() {
        val activity = open()
        assertEquals(SessionStates.STARTED, manager.session.state)
        assertTrue(manager.isActive())
        assertEquals(SessionService::class.java.name, lastServiceIntent(true)?.component?.className)

        activity.pause().stop()
        assertEquals(SessionStates.FORCE_STOPPED, manager.session.state)
        // Nine seconds after leaving, the session is still FORCE_STOPPED; the one more second
        // below reaches 10 s and moves it to STOPPED.
        idle(9)
        assertEquals(SessionStates.FORCE_STOPPED, manager.session.state)
        idle(1)
        assertEquals(SessionStates.STOPPED, manager.session.state)
        assertFalse(manager.isActive())
        assertEquals(SessionService::class.java.name, lastServiceIntent(false)?.component?.className)
        assertEquals(listOf(SessionStates.STARTED, SessionStates.FORCE_STOPPED, SessionStates.STOPPED), states)
    }

    @Test
    fun returningWithinTheTimeoutMergesIntoTheSameSessionAndLaterReturnStartsANewOne() {
        val activity = open()
        val first = manager.session
        activity.pause().stop()
        idle(5)
        // A return 5 s after leaving, within the timeout, keeps the same session object, whose
        // state becomes MERGED.
        activity.restart().resume()
        assertEquals(SessionStates.MERGED, manager.session.state)
        assertTrue(first === manager.session)
        // While the activity stays resumed, 20 s pass without the session stopping.
        idle(20)
        assertEquals(SessionStates.MERGED, manager.session.state)

        activity.pause().stop()
        idle(10)
        assertEquals(states.toString(), SessionStates.STOPPED, first.state)
        activity.restart().resume()
        assertEquals(SessionStates.STARTED, manager.session.state)
        // A session started after a stop has an id one greater than the session before it.
        assertEquals(first.id + 1, manager.session.id)
    }

    @Test
    fun aStopForAConfigurationChangeDoesNotEndTheSession() {
        val activity = open()
        activity.configurationChange()
        idle(15)
        assertEquals(SessionStates.STARTED, manager.session.state)
        // The recreation during the configuration change sends the session no FORCE_STOPPED state,
        // even after 15 s.
        assertEquals(listOf(SessionStates.STARTED), states)
    }

    @Test
    fun aLockedScreenHoldsTheStartUntilTheUserUnlocks() {
        val keyguard = shadowOf(app.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager)
        keyguard.setKeyguardLocked(true)
        open()
        // With the keyguard locked, an opened activity leaves the session STOPPED and starts no
        // service.
        assertEquals(SessionStates.STOPPED, manager.session.state)
        assertNull(lastServiceIntent(true))

        keyguard.setKeyguardLocked(false)
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        // idle(0) runs the queued ACTION_USER_PRESENT delivery without moving the clock.
        idle(0)
        assertEquals(SessionStates.STARTED, manager.session.state)
    }
}
