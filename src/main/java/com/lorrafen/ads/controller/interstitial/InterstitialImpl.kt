/*
 * Base class for interstitial ads that keeps a numeric lifecycle state, guards transitions with a
 * lock, and publishes each state through a BehaviorSubject. show records the placement and moves
 * to 2, subclasses call transitionTo for other states, and destroy moves to 7 and completes the
 * subject. handleStateChange maps each emitted state to a logger callback. stateFix, an
 * InterstitialStateTracker, may push a corrected state when it is told about states 1, 2 or 3.
 */
package com.lorrafen.ads.controller.interstitial

import android.app.Activity
import androidx.annotation.CallSuper
import androidx.annotation.Keep
import app.ads.interstitial.AdState
import app.ads.interstitial.InterstitialAd2
import app.ads.interstitial.InterstitialStateTracker
import impression.ImpressionData
import app.control.VisibilityStates
import app.interstitial.InterstitialViewCallbacks
import interstitial2.InterstitialAnalyticsModule
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

abstract class InterstitialImpl(
    final override val impressionData: ImpressionData,
    private val logger: InterstitialViewCallbacks,
) : InterstitialAd2 {

    private val logTag = "[AD: ${impressionData.id}]"
    private val lock = ReentrantLock()

    @Volatile
    private var state: Int = 0

    /**
     * Starts with 0 and replays the latest state to each new subscriber, so stateObservable
     * callers see the current state immediately.
     */
    private val stateSubject = BehaviorSubject.createDefault(state)
    /**
     * handleStateChange reads this for states 3, 4, 5 and 6, so show must set it before any of
     * those states is emitted.
     */
    private lateinit var placement: String

    @Keep
    private val stateFix: InterstitialStateTracker

    init {

        stateFix = object : InterstitialStateTracker(stateObservable = stateSubject) {
            override fun setState(newState: Int) {
                // For example, setState(2) while ready (state 2) gives 3, setState(1) while ready
                // gives 4, setState(3) while showing gives 6, and every other case gives no
                // correction.
                val fixState = when (newState) {
                    1 -> {
                        if (this@InterstitialImpl.isReady()) 4
                        else null
                    }
                    2 -> {
                        if (this@InterstitialImpl.isReady()) 3
                        else null
                    }
                    3 -> {
                        if (this@InterstitialImpl.isShowing()) 6
                        else null
                    }
                    else -> null
                }
                if (fixState != null) {
                    InterstitialAnalyticsModule.logWarning("$logTag Fix event: ${VisibilityStates.stateName(newState)}")
                    // This calls the outer private setState directly, bypassing both
                    // transitionTo's rules and the lock.
                    this@InterstitialImpl.setState(fixState)
                }
            }
        }
        // Subscribed in init, so the initial 0 is delivered at once; 0 matches no branch in
        // handleStateChange.
        stateSubject.subscribe { param: Int? ->
            handleStateChange(
                param
            )
        }
    }

    private fun handleStateChange(param: Int?) {
        when (param) {
            1 -> logger.onExpired()
            4 -> logger.onViewFailed(placement)
            3 -> logger.onImpression(placement)
            5 -> logger.onClick(placement)
            6 -> logger.onClosed(placement)
        }
    }

    @CallSuper
    override fun show(placement: String, activity: Activity): Boolean {
        this.placement = placement
        return transitionTo(2)
    }

    @CallSuper
    override fun destroy() {
        lock.withLock {
            // Checking under the lock means that, even with concurrent calls, 7 is emitted and the
            // subject completed at most once.
            if (state == 7) {
                InterstitialAnalyticsModule.logWarning("$logTag Already destroyed")
                return
            }
            setState(7)
            // Once completed, the subject ignores any further onNext calls.
            stateSubject.onComplete()
        }
    }

    /**
     * Returns true only when the state actually changed. For example, from 2, transitionTo(3)
     * succeeds, but transitionTo(1) fails because 1 needs the old state to be 0.
     */
    protected fun transitionTo(newState: Int): Boolean {
        InterstitialAnalyticsModule.logFine("$logTag Attempt State Transition: ${AdState.stateName(newState)}")
        val isDestroyed = lock.withLock {
            val oldState = state
            if (oldState == newState)
                return@withLock false
            // 7 is reserved for destroy, which completes the subject together with the state
            // change.
            if (newState == 7) {
                InterstitialAnalyticsModule.logSevere("$logTag Call destroy method directly")
                return@withLock false
            }
            // States 1, 4, 6 and 7 are final; the others may only be reached from specific states
            if (oldState == 1 ||
                oldState == 4 ||
                oldState == 6 ||
                oldState == 7 ||
                newState == 1 && oldState != 0 ||
                newState == 2 && oldState != 0 ||
                newState == 3 && oldState != 2 ||
                newState == 4 && oldState < 2 ||
                newState == 5 && oldState < 3 ||
                newState == 6 && oldState < 2
            ) return@withLock false
            setState(newState)
            true
        }
        return isDestroyed
    }
    override fun isShowing(): Boolean {
        return state == 2 || state == 3 || state == 5
    }

    private fun setState(value: Int) {
        // Logs the old state before overwriting it. onNext runs subscribers, including
        // handleStateChange, synchronously on this thread, and from transitionTo or destroy this
        // happens while the lock is held.
        InterstitialAnalyticsModule.logConfig("$logTag State update: ${AdState.stateName(state)} -> ${AdState.stateName(value)}")
        state = value
        stateSubject.onNext(value)
    }

    /**
     * By default only state 2 counts as ready; stateFix's corrections for 1 and 2 depend on this,
     * so an override changes which events get corrected.
     */
    protected open fun isReady(): Boolean {
        return state == 2
    }

    override fun stateObservable(): Observable<Int> {
        return stateSubject
    }

}
