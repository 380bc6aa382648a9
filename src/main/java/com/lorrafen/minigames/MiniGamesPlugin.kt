/*
 * Unity-facing entry points for the minigame. MiniGameShow packs the URL and alert texts into a
 * Bundle and launches MiniGameActivity from Unity's current activity. MiniGamesInit subscribes to
 * stateSubject, where the dialog pushes MiniGameState values, and turns each state into an
 * "EMiniGameCallback" UnityMessage on a background executor.
 */
package com.lorrafen.minigames

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log

import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject

import app.minigame.MiniGameState

import unity.zendesk.BackgroundExecutor
import unity.zendesk.UnityActivity
import unity.zendesk.UnityMessage

@Suppress("unused")
object MiniGamesPlugin {
    /**
     * A PublishSubject keeps no history, so states emitted before MiniGamesInit subscribes are not
     * delivered. Calling MiniGamesInit twice adds a second subscriber, and each message is then
     * sent twice.
     */
    internal val stateSubject: PublishSubject<MiniGameState> = PublishSubject.create<MiniGameState>()

    @JvmStatic
    fun MiniGameShow(url: String?, alertTitle: String, alertMessage: String, alertAction: String) {
        val resolvedUrl = url.orEmpty()
        // Returns without launching anything when Unity has no current activity.
        val currentActivity = UnityActivity.getCurrentActivity() ?: return
        val args = Bundle().apply {
            putString("URL", resolvedUrl)
            putString("alertTitle", alertTitle)
            putString("alertMessage", alertMessage)
            putString("alertAction", alertAction)
        }

        MiniGameActivity.launch(currentActivity, args)
    }

    @JvmStatic
    @SuppressLint("CheckResult", "LogNotTimber")
    fun MiniGamesInit() {
        // distinctUntilChanged drops a state that equals the one just before it, as judged by
        // MiniGameState equality.
        stateSubject.observeOn(BackgroundExecutor.getExecutor())
            .distinctUntilChanged()
            .subscribeBy(
                onError = ErrorLogger,
                onNext = StateLogger
            )
    }

    private val StateLogger: (MiniGameState) -> Unit = { state: MiniGameState ->
        val eventName = when (state.state) {
            101 -> "started"
            102 -> "closed"
            103 -> "completed"
            104 -> "continued"
            105 -> "no_connection"

            else -> "unknown"
        }
        UnityMessage("EMiniGameCallback")
            .addParam("state", eventName)
            .addParam("mistakes", state.mistakes)
            .addParam("time_1s", state.time)
            .send()
    }

    private val ErrorLogger: (Throwable) -> Unit = { throwable: Throwable ->
        Log.e("MiniGames", "Error received in stream EMiniGameCallback", throwable)
    }
}
