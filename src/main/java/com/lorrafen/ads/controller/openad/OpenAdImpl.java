/*
 * Abstract base for an app-open ad that tracks its life as an integer state and publishes every
 * change through a BehaviorSubject. Requested changes go through tryChangeState, which checks the
 * current state under a lock; updateState writes and emits with no checks. tryChangeState refuses
 * state 7, which leaves destroy to reach it, and destroy also completes the subject and stops the
 * timer. A four-hour timer started in the constructor can expire an ad that was never shown, and
 * show cancels it. A fix-event hook forces states 3, 4 or 6, and a subscriber maps emitted states
 * to logger calls.
 */
package com.lorrafen.ads.controller.openad;

import android.app.Activity;

import androidx.annotation.Keep;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import sdk.core.ads.AdNetwork;
import sdk.core.ads.controller.fix.FixEvent;
import sdk.core.ads.controller.openad.OpenAd;
import sdk.core.ads.controller.openad.OpenAdState;
import sdk.core.ads.controller.openad.OpenAdStateFix;
import sdk.core.ads.controller.openad.analytics.OpenAdLogger;
import sdk.core.ads.controller.openad.log.OpenAdLog;
import sdk.core.ads.impression.ImpressionId;
import sdk.core.logging.Logger;

public abstract class OpenAdImpl implements OpenAd {

    @NotNull
    public final AdNetwork adNetwork;
    @NotNull
    public final ImpressionId impressionId;
    @NotNull
    public final OpenAdLogger logger;
    @NotNull
    public final String tag;

    @NotNull
    public final ReentrantLock lock;
    @NotNull
    public final BehaviorSubject<Integer> stateSubject;

    /**
     * Volatile so that isShowing and isDisplayed, which read without the lock, see the latest
     * write.
     */
    public volatile int state;

    /**
     * Holds the expiry timer until cancelTimer disposes it and sets the field to null.
     */
    public Disposable timeoutDisposable;

    /**
     * Kept in a field only so the fix-event hook stays referenced; nothing else in this class
     * reads it.
     */
    @Keep
    private final OpenAdStateFix stateFix;

    public OpenAdImpl(@NotNull AdNetwork adNetwork, @NotNull ImpressionId impressionId, @NotNull OpenAdLogger logger) {
        this.adNetwork = adNetwork;
        this.impressionId = impressionId;
        this.logger = logger;
        this.tag = "[AD: " + adNetwork + ']';
        this.lock = new ReentrantLock();
        // state still holds its default 0 here, so the subject starts at 0 and each new subscriber
        // first receives the current state.
        BehaviorSubject<Integer> subject = BehaviorSubject.createDefault(state);
        this.stateSubject = subject;
        // Forces a state through updateState without the transition checks or the lock. Event 1
        // while displayed gives 4, event 2 while displayed gives 3, and event 3 while showing
        // gives 6; any other event, or the right event in the wrong state, returns before anything
        // is logged.
        this.stateFix = new OpenAdStateFix(null, stateSubject, 1, null) {
            @Override
            public void onFixEvent(int event) {
                int targetState = 3;
                if (event == 1 && isDisplayed()) {
                    targetState = 4;
                } else if (event != 2 || !isDisplayed()) {
                    if (event == 3 && OpenAdImpl.this.isShowing()) {
                        targetState = 6;
                    } else {
                        return;
                    }
                }
                OpenAdLog.INSTANCE.warning(tag + " Fix event: " + FixEvent.Companion.nameOf(event));
                Unit unit = Unit.INSTANCE;
                updateState(targetState);
            }
        };

        // Moves to state 1 after four hours unless the timer is cancelled first
        Disposable disposable = Completable.timer(4, TimeUnit.HOURS)
                .doOnComplete(new Action() {
                    @Override
                    public final void run() {
                        // Succeeds only from state 0, because target 1 requires a current state of
                        // 0, so an ad that has already been shown is never expired.
                        tryChangeState(1);
                    }
                })
                .subscribe();
        // Stored so that cancelTimer can dispose the timer before it fires.
        this.timeoutDisposable = disposable;
        stateSubject.subscribe(new Consumer<Integer>() {
            @Override
            public final void accept(Integer num) {
                // Only states 1, 4, 5 and 6 are logged. The initial 0 and states 2, 3 and 7
                // produce no logger call.
                if (num == null || num.intValue() != 1) {
                    if (num == null || num.intValue() != 5) {
                        if (num == null || num.intValue() != 4) {
                            if (num != null && num.intValue() == 6) {
                                logger.logClosed();
                                return;
                            }
                            return;
                        }
                        logger.logShowFailed();
                        return;
                    }
                    logger.logClicked();
                    return;
                }
                logger.logExpired();
            }
        });

    }

    @Override
    public boolean isShowing() {
        // States 2, 3 and 5 count as showing; states 0, 1, 4, 6 and 7 do not.
        return state == 2 || state == 3 || state == 5;
    }

    @NotNull
    @Override
    public Observable<Integer> getStateObservable() {
        return stateSubject;
    }

    @NotNull
    @Override
    public final AdNetwork getAdNetwork() {
        return adNetwork;
    }

    @Override
    public boolean show(@NotNull Activity activity) {
        // Target 2 requires state 0, so show fails on an ad that is already shown, expired, closed
        // or destroyed. A successful show also cancels the expiry timer.
        boolean success = tryChangeState(2);
        if (success) cancelTimer();
        return success;
    }

    @Override
    public void destroy() {
        // Holds the same lock as tryChangeState, so destroy cannot interleave with a transition; a
        // second call only logs a warning.
        lock.lock();
        if (state == 7) {
            OpenAdLog.INSTANCE.warning(tag + " Already destroyed");
        } else {
            updateState(7);
            // Completes after 7 has been emitted, so subscribers see 7 first and then completion.
            stateSubject.onComplete();
            cancelTimer();
        }
        lock.unlock();
    }

    /**
     * Returns true only when the state actually changes; asking for the current state returns
     * false.
     */
    public final boolean tryChangeState(int newState) {
        Logger log = OpenAdLog.INSTANCE;
        log.verbose(tag + " Attempt State Transition: " + OpenAdState.Companion.nameOf(newState));

        boolean success = false;

        lock.lock();
        int currentState = state;
        if (currentState != newState) {
            // Requests for 7 are refused and logged as an error, because only destroy also
            // completes the subject and cancels the timer.
            if (newState == 7) {
                log.error(tag + " Call destroy method directly");
            // States 1, 4, 6 and 7 accept no transition; every other target needs a fitting current state
            } else if (currentState != 1 && currentState != 4 && currentState != 6 && currentState != 7
                    && (newState != 1 || currentState == 0)
                    && (newState != 2 || currentState == 0)
                    && (newState != 3 || currentState == 2)
                    && (newState != 4 || currentState >= 2)
                    && (newState != 5 || currentState >= 3)
                    && (newState != 6 || currentState >= 2)) {
                // Example: from 3, a request for 5 passes because 5 needs a current state of at
                // least 3; from 2 the same request fails and the state stays 2.
                updateState(newState);
                success = true;
            }
        }
        lock.unlock();

        return success;
    }

    /**
     * Can be called repeatedly; after the first call the field is null and later calls do nothing.
     */
    public final void cancelTimer() {
        Disposable timeout = timeoutDisposable;
        if (timeout != null) timeout.dispose();
        timeoutDisposable = null;
    }

    public final boolean isDisplayed() {
        return state == 2;
    }

    /**
     * Does no checks and takes no lock itself; tryChangeState and destroy call it while holding
     * the lock, but the fix-event hook does not.
     */
    public final void updateState(int newState) {
        OpenAdLog.INSTANCE.debug(tag + " State update: " + OpenAdState.Companion.nameOf(state) + " -> " + OpenAdState.Companion.nameOf(newState));
        // The field is written before onNext, so subscribers that call isShowing or isDisplayed
        // see the new state. The debug line above reads the old value first, so it logs the change
        // as old -> new.
        state = newState;
        stateSubject.onNext(newState);
    }

}
