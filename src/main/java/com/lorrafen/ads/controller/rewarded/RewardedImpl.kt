/*
 * Tracks one rewarded ad's lifecycle as an integer state, guarded by a lock and published through
 * a BehaviorSubject that replays the latest value. show stores the placement and asks for state 2.
 * Subclasses drive later states through requestTransition, which checks each move against a table.
 * Every accepted write goes through the state setter, and the init subscription turns emitted
 * states into logger calls. destroy is the only way into 8 and completes the stream.
 */
package com.lorrafen.ads.controller.rewarded

import android.app.Activity
import android.os.SystemClock
import androidx.annotation.CallSuper
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import app.rewarded2.RewardedPlacementEvents
import impression.ImpressionData
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import app.control.VisibilityStates
import app.ads.log.EasyAdsLogger
import app.rewarded.RewardedAdApi
import app.rewarded.RewardedAdLifecycle
import app.rewarded.RewardedStateNames
import session.SessionManager
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

abstract class RewardedImpl(
    protected val impressionData: ImpressionData, protected val logger: RewardedPlacementEvents,
    protected val sessionTracker: SessionManager
) : RewardedAdApi {

    @Volatile
    var state: Int = 0
        /**
         * Runs on every write after construction. It logs the change, marks rewarded on 6, stamps
         * the time on entering 3, and then emits. The emit reaches subscribers synchronously while
         * requestTransition still holds the lock.
         */
        private set(value) {
            EasyAdsLogger.logConfig("$logTag State update: ${RewardedStateNames.stateName(field)} -> ${RewardedStateNames.stateName(value)}")
            field = value
            when (value) {
                6 -> rewarded = true
                3 -> stateChangedAt = SystemClock.elapsedRealtime()
            }
            stateSubject.onNext(value)
        }

    override val stateObservable: Observable<Int>
        get() = stateSubject

    final override val tracker: ImpressionData
        get() = impressionData

    protected val logTag = "[AD: ${impressionData.network}]"

    protected lateinit var placement: String

    protected val lock = ReentrantLock()
    /**
     * Starts at the initial 0, so a new subscriber first receives the latest state.
     */
    private val stateSubject = BehaviorSubject.createDefault(state)

    /**
     * Holds elapsedRealtime at the last entry into 3, and isFixRequired measures showing time from
     * it.
     */
    protected var stateChangedAt: Long = 0L
    /**
     * Set on reaching 6 and never cleared, so a close after a reward never adds an extra 6.
     */
    protected var rewarded: Boolean = false

    override val isShowing: Boolean
        get() = state == 2 || state == 3
                || state == 5 || state == 6

    @CallSuper
    override fun show(placement: String, activity: Activity): Boolean {
        // Stored before the transition because the subscriber passes placement to the logger on
        // later states.
        this.placement = placement
        return requestTransition(2)
    }

    @CallSuper
    override fun destroy() = lock.withLock {
        if (state == 8) {
            EasyAdsLogger.logWarning("$logTag Already destroyed")
        } else {
            state = 8
            stateSubject.onComplete()
        }
    }

    protected fun requestTransition(newState: Int): Boolean {
        EasyAdsLogger.logFine("$logTag Attempt State Transition: ${RewardedStateNames.stateName(newState)}")
        val isTransitionLegal = lock.withLock {
            if (state == newState) {
                return@withLock false // Ignore duplicate transitions.
            }

            if (newState == 8) {
                EasyAdsLogger.logSevere("$logTag Call destroy method directly")
                return@withLock false // Ignore direct destroy request.
            }

            if (state == 1 || state == 4
                || state == 7 || state == 8
            ) {
                return@withLock false // No state changes on terminal states.
            }

            // Validate state change table.
            when (newState) {
                1 -> {
                    if (state != 0) return@withLock false
                }
                2 -> {
                    if (state != 0) return@withLock false
                }
                3 -> {
                    if (state != 2) return@withLock false
                }
                5, 6 -> {
                    if (state < 3) return@withLock false
                }
                4, 7 -> {
                    if (state < 2) return@withLock false
                }
            }
            // A close from 3 or 5 with no reward, an active session, a network other than ADMOB,
            // ADMOB_DALVAVEL or FACEBOOK, and at least 12000 ms since entering 3 emits 6 first.
            // Observers then get onFinished before onClosed.
            if (newState == 7 && isFixRequired()) {
                // Going through the setter also sets rewarded and emits 6 before newState is
                // written.
                state = 6
                EasyAdsLogger.logWarning("$logTag Fix event: ${RewardedStateNames.stateName(state)}")
            }
            state = newState
            return@withLock true
        }
        return isTransitionLegal
    }

    /**
     * Reads the state before the close is applied. Example: 3 is entered at elapsedRealtime 1000
     * and the close comes at 13500, giving 12500, which meets the 12000 limit.
     */
    private fun isFixRequired(): Boolean {
        return !rewarded
            && (state == 3 || state == 5)
            && sessionTracker.isActive()
            && impressionData.network !== AdNetwork.ADMOB
            && impressionData.network !== AdNetwork.ADMOB_DALVAVEL
            && impressionData.network !== AdNetwork.FACEBOOK
            && SystemClock.elapsedRealtime() - stateChangedAt >= FIX_EVENT_TIMEOUT
    }

    protected open val isShowRequested: Boolean
        get() = state == 2

    /**
     * Use for handling some weird rewarded ad networks behaviour which doesn't send required callbacks.
     */
    @Keep
    private val stateFix = object : RewardedAdLifecycle(stateSubject = stateSubject) {

        // Receives the lifecycle's own states, named by VisibilityStates. It maps 1 to 4 and 2 to
        // 3 only while the show is requested, maps 3 to 7 only while showing, and ignores
        // everything else. The result is written straight to state, without the lock or the
        // transition table.
        override fun applyFix(state: Int) {
            val fixState = when (state) {
                1 -> {
                    if (isShowRequested) 4 else return
                }
                2 -> {
                    if (isShowRequested) 3 else return
                }
                3 -> {
                    if (isShowing) 7 else return
                }
                else -> return
            }
            EasyAdsLogger.logWarning("$logTag Fix event: ${VisibilityStates.stateName(state)}")
            this@RewardedImpl.state = fixState
        }
    }

    private companion object {
        // Minimum showing time before a missing reward is fixed on close.
        const val FIX_EVENT_TIMEOUT = 12000L
    }

    init {
        // Values arrive synchronously from the setter. States 0, 2 and 8 produce no logger call,
        // including the 0 replayed on subscribe.
        stateSubject.subscribe { state ->
            when (state) {
                1 -> logger.onExpired()
                3 -> logger.onImpression(placement)
                5 -> logger.onClick(placement)
                4 -> logger.onViewFailed(placement)
                6 -> logger.onFinished(placement)
                7 -> logger.onClosed(placement)
            }
        }
    }
}
