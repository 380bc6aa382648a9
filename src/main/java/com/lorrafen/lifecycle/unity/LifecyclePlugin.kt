/*
 * Bridges app lifecycle state to Unity. LifecycleInit subscribes to an app-state stream and a
 * session-state stream, and sends each change as a UnityMessage. GetCurrentSessionId lets the
 * Unity side read the current session id synchronously. Both streams are observed on the
 * background executor, and an error ends its stream after being logged as severe. The
 * subscriptions' disposables are not kept, so every call to LifecycleInit adds two more
 * subscriptions and repeats every message.
 */
package com.lorrafen.lifecycle.unity

import app.lifecycle.LifecycleModule
import app.services.AppServices
import io.reactivex.rxkotlin.subscribeBy
import unity.zendesk.BackgroundExecutor
import unity.zendesk.UnityMessage

object LifecyclePlugin {

    /**
     * Resolved once, when the object is first accessed, and shared by every call below.
     */
    private val lifecycle = AppServices.getInstance()

    /**
     * JvmStatic exposes this as a static method so it can be called without the object instance.
     */
    @JvmStatic
    fun GetCurrentSessionId(): Int {
        return lifecycle.local.session.id
    }

    @JvmStatic
    fun LifecycleInit() {
        lifecycle.remote.observeState()
            .observeOn(BackgroundExecutor.getExecutor())
            .map { state ->
                // 100 is the background state, every other value counts as foreground
                if (state == 100) "background" else "foreground"
            }
            .subscribeBy(
                onError = { throwable ->
                    LifecycleModule.instance.logSevereThrowable(
                        "Error received in stream ELApplicationStateChanged", throwable
                    )
                },
                onNext = { state ->
                    UnityMessage("ELApplicationStateChanged")
                        .addParam("state", state)
                        .send()
                }
            )

        // flatMap keeps the state streams of earlier sessions subscribed as well, so a state
        // change on any emitted session triggers an emission.
        lifecycle.local.sessionObservable
            .flatMap { sessionInfo ->
                sessionInfo.getStateObservable()
            }
            .observeOn(BackgroundExecutor.getExecutor())
            .map {
                // The emitted value is discarded and the current session is read again. The
                // message therefore describes whichever session is current at delivery time, not
                // necessarily the one whose state changed.
                lifecycle.local.session
            }
            .subscribeBy(
                onError = { throwable ->
                    LifecycleModule.instance.logSevereThrowable(
                        "Error received in stream ELSessionStateChanged", throwable
                    )
                },
                onNext = { sessionInfo ->
                    val sessionState = when (sessionInfo.state) {
                        // For example, a session in state 102 is sent as its id with "may_stop";
                        // any value outside 101 to 104 is sent as "UNKNOWN".
                        101 -> "started"
                        102 -> "may_stop"
                        103 -> "merged"
                        104 -> "stopped"
                        else -> "UNKNOWN"
                    }

                    UnityMessage("ELSessionStateChanged")
                        .addParam("id", sessionInfo.id)
                        .addParam("state", sessionState)
                        .send()
                }
            )
    }
}
