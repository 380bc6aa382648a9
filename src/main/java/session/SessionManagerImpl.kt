/*
 * Drives the app session state machine from activity lifecycle events and screen-unlock
 * broadcasts. Those events call transitionTo, which moves the current Session between STARTED,
 * FORCE_STOPPED, MERGED and STOPPED, starts or stops SessionService, and schedules delayed stops
 * on a main-looper Handler. A FORCE_STOPPED session becomes STOPPED after stopDelayMillis unless a
 * new start merges it. Leaving STOPPED creates a new Session with incremented counters and emits
 * it on sessionSubject. The screen broadcast subscription is disposed some time after all
 * activities are gone and re-created when an activity returns.
 */
package session

import activity.lifecycle.ActivityProvider
import android.app.Activity
import android.app.Application
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.PowerManager
import com.lorrafen.lifecycle.session.SessionService
import app.lifecycle.LifecycleModule
import app.rx.BroadcastObservable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.disposables.Disposable
import app.android.getKeyguardManager
import app.android.getPowerManager

/**
 * Handler message codes: the first ends a force-stopped session, and the second disposes the
 * screen broadcast subscription.
 */
private const val MSG_STOP_DELAY = 100500
private const val MSG_DELAY_SCHEDULE_STOP = 100501

internal class SessionManagerImpl(context: Context, activityTracker: ActivityProvider) : Handler.Callback, SessionManager {

    private val application: Application = context.applicationContext as Application
    /**
     * Posts to the main looper with this class as the callback, so delayed messages are handled in
     * handleMessage on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper(), this)
    private val counter: SessionCounter = SessionCounter(context)

    /**
     * May be null. In that case isScreenUnlocked treats the screen as interactive and not locked.
     */
    private val keyguardManager: KeyguardManager? = context.getKeyguardManager()
    private val powerManager: PowerManager? = context.getPowerManager()

    /**
     * Session Timeout value
     */
    var stopDelayMillis: Long = 10000L

    private val sessionSubject: BehaviorSubject<SessionInfo>
    private val screenEvents: Observable<Intent>
    private var stopSubscription: Disposable? = null

    /**
     * Starts as a STOPPED session built from the stored counts, so the first accepted STARTED
     * creates a new session with incremented counters.
     */
    override var session: Session = Session(counter.counts, SessionStates.STOPPED)

    override val sessionObservable: Observable<SessionInfo>
        get() = sessionSubject

    /**
     * Follows the state stream of whichever session is current and drops repeats. FORCE_STOPPED
     * and MERGED both map to true, so only changes to or from STOPPED are emitted.
     */
    override val activeObservable: Observable<Boolean>
        get() = sessionSubject
                .switchMap { it.getStateObservable() }
                .map { isNotStopped(it) }
                .distinctUntilChanged()

    override fun isActive(): Boolean {
        return session.isActive()
    }

    /**
     * Returning false lets the Handler's own handleMessage run as well.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            MSG_STOP_DELAY -> transitionTo(SessionStates.STOPPED)
            MSG_DELAY_SCHEDULE_STOP -> {
                stopSubscription?.dispose()
                stopSubscription = null
            }
        }
        return false
    }

    /**
     * Cancels any pending delayed stop and requests STOPPED. From STARTED or MERGED this passes
     * through FORCE_STOPPED first; from STOPPED it does nothing.
     */
    fun forceStop() {
        LifecycleModule.instance.logInfo("[Session] Force stop")
        cancelMessage(MSG_STOP_DELAY)
        transitionTo(SessionStates.STOPPED)
    }

    /**
     * @return `true` if screen is currently unlocked
     */
    private val isScreenUnlocked: Boolean
        get() {
            val isInteractive: Boolean = if (powerManager != null) powerManager.isInteractive else true
            LifecycleModule.instance.logFine("[Screen] interactive: $isInteractive")

            val isLocked: Boolean = if (keyguardManager != null) keyguardManager.isKeyguardLocked else false
            LifecycleModule.instance.logFine("[Screen] locked: $isLocked")

            return isInteractive && !isLocked
        }

    private fun scheduleMessage(what: Int, delayMillis: Long) {
        // Removing first keeps at most one pending message per code, so rescheduling restarts the
        // delay instead of adding a second message.
        handler.removeMessages(what)
        handler.sendEmptyMessageDelayed(what, delayMillis)
    }

    private fun cancelMessage(what: Int) {
        handler.removeMessages(what)
    }

    /**
     * The recursive calls below re-enter the same monitor on this manager, which JVM locks allow.
     */
    @Synchronized
    private fun transitionTo(@SessionStateLabel newState: Int) {
        // Guards apply in order: a request for the current state is ignored, STARTED is refused
        // while the screen is off or locked, and a STOPPED session accepts only STARTED.
        if (newState == session.state) {
            return
        }

        if (newState == SessionStates.STARTED && !isScreenUnlocked) {
            return
        }


        if (session.state == SessionStates.STOPPED && newState != SessionStates.STARTED) {
            return
        }

        // From STARTED or MERGED, a STOPPED request first recurses into FORCE_STOPPED, so that
        // state's side effects run before the final update.
        when (session.state) {
            SessionStates.STARTED -> {
                if (newState == SessionStates.STOPPED) {
                    transitionTo(SessionStates.FORCE_STOPPED)
                }
                session.updateState(newState)
            }
            // A start while the delayed stop is pending continues the same session as MERGED
            // instead of creating a new one.
            SessionStates.FORCE_STOPPED ->
                if (newState == SessionStates.STARTED) {
                    session.updateState(SessionStates.MERGED)
                } else {
                    session.updateState(newState)
                }
            SessionStates.MERGED ->
                if (newState == SessionStates.STARTED) {
                    // A start request while already merged leaves the state and pending messages
                    // untouched.
                    return
                } else {
                    if (newState == SessionStates.STOPPED) {
                        transitionTo(SessionStates.FORCE_STOPPED)
                    }
                    session.updateState(newState)
                }
            // Reached only with newState STARTED because of the guard above. The old session
            // object is replaced, not updated, so its own observable stays at STOPPED.
            SessionStates.STOPPED -> {
                session = Session(counter.increment(), SessionStates.STARTED)
                sessionSubject.onNext(session)
            }
        }

        // Applies the side effects of the resulting state. For example, STARTED to STOPPED ends
        // here in STOPPED, which cancels the stop scheduled by the inner FORCE_STOPPED call and
        // stops SessionService.
        when (session.state) {
            SessionStates.STARTED -> SessionService.start(application)
            // A later MERGED or STOPPED cancels this; otherwise handleMessage moves to STOPPED
            // after stopDelayMillis.
            SessionStates.FORCE_STOPPED -> scheduleMessage(MSG_STOP_DELAY, stopDelayMillis)
            SessionStates.MERGED -> cancelMessage(MSG_STOP_DELAY)
            SessionStates.STOPPED -> {
                cancelMessage(MSG_STOP_DELAY)
                SessionService.stop(application)
            }

        }
    }

    init {
        val screenIntentFilter = IntentFilter()
        screenIntentFilter.addAction(Intent.ACTION_USER_PRESENT)

        sessionSubject = BehaviorSubject.createDefault(session)

        // Passes ACTION_USER_PRESENT broadcasts on only while at least one activity is started.
        // The handling sits in doOnNext, so it acts only while subscribed.
        screenEvents = Observable.create(BroadcastObservable(context, screenIntentFilter))
                .filter { isForeground(activityTracker, it) }
                .doOnNext { onUserPresent(activityTracker, this@SessionManagerImpl, it) }

        // Subscribed at construction. MSG_DELAY_SCHEDULE_STOP disposes it, and activity event 100
        // resubscribes when it is null.
        stopSubscription = screenEvents.subscribe()

        activityTracker.observeStateChanges()
                .doOnNext { onActivityEvent(activityTracker, this@SessionManagerImpl, it) }
                .subscribe()
    }

    companion object {

        private fun isNotStopped(@SessionStateLabel state: Int): Boolean = state != SessionStates.STOPPED

        /**
         * Determine if app is in foreground at this moment.
         */
        private fun isForeground(activityTracker: ActivityProvider, intent: Intent): Boolean {
            // Any started activity counts as foreground; the intent is not inspected.
            return activityTracker.startedCount > 0
        }

        /**
         * Screen Lock handler.
         */
        private fun onUserPresent(activityTracker: ActivityProvider, manager: SessionManagerImpl, intent: Intent) {
            if (Intent.ACTION_USER_PRESENT == intent.action) {
                // Requires a resumed activity, so an unlock while activities are only started does
                // not request STARTED.
                if (activityTracker.resumedCount > 0) {
                    LifecycleModule.instance.logFine("[Screen] received ACTION_USER_PRESENT")
                    manager.transitionTo(SessionStates.STARTED)
                }
            }
        }

        /**
         * Activity state handler.
         */
        private fun onActivityEvent(activityTracker: ActivityProvider, manager: SessionManagerImpl, event: Pair<Int, Activity>) {
            // Codes 100, 101, 201 and 202 are handled below; any other code is ignored.
            when (event.first) {
                100 -> {
                    // When exactly one activity exists, cancels the pending subscription teardown
                    // and resubscribes to screen broadcasts if they were disposed.
                    if (activityTracker.activityCount == 1) {
                        manager.cancelMessage(MSG_DELAY_SCHEDULE_STOP)
                        if (manager.stopSubscription == null) {
                            manager.stopSubscription = manager.screenEvents.subscribe()
                        }
                    }
                }
                101 -> {
                    manager.transitionTo(SessionStates.STARTED)
                }
                201 -> {
                    // Requests FORCE_STOPPED only when no activity remains started and no
                    // configuration change is in progress, so a configuration change does not
                    // begin the stop delay.
                    if (activityTracker.startedCount == 0) {
                        if (!activityTracker.isChangingConfigurations) {
                            manager.transitionTo(SessionStates.FORCE_STOPPED)
                        }
                    }
                }
                202 -> {
                    if (activityTracker.activityCount == 0) {
                        // The teardown waits 3000 ms longer than the stop delay. With the default
                        // 10000 ms, it fires 13000 ms after the activity count reaches zero.
                        manager.scheduleMessage(MSG_DELAY_SCHEDULE_STOP, manager.stopDelayMillis + 3000L)
                    }
                }
            }
        }
    }
}
