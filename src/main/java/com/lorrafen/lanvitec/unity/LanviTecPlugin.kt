/*
 * Bridges an interstitial and rewarded content manager to Unity. LanviTecInit subscribes to the
 * manager's event stream, moves delivery onto a background executor, maps each integer code to a
 * state name and sends it as an ELanviTecCallbackChanged UnityMessage, while stream errors are
 * only logged. The show methods use Unity's current activity and return false when there is none.
 */
package com.lorrafen.lanvitec.unity

import app.bratazo.LanviTecLog
import lanvitec.LanviTecApi
import lanvitec.LanviTecManager
import io.reactivex.rxkotlin.subscribeBy
import unity.zendesk.BackgroundExecutor
import unity.zendesk.UnityActivity
import unity.zendesk.UnityMessage

object LanviTecPlugin {

    private val lanviTec: LanviTecApi = LanviTecManager.getInstance()

    @JvmStatic
    fun LanviTecInit() {
        // Each call adds a new subscription and the returned Disposable is not kept, so this is
        // meant to be called once.
        lanviTec
            .observeInterstitialEvents()
            .observeOn(BackgroundExecutor.getExecutor())
            .map { it.stateName }
            .subscribeBy(
                onError = LanviTecErrorLogger,
                onNext = LanviTecStateSender
            )
    }

    // Maps the cross-promo event codes to the state names sent to Unity
    private val Int?.stateName: String
        get() = when (this) {
            // Every other code, including null, maps to "UNKNOWN" and is still sent to Unity.
            101 -> "shown"
            102 -> "closed"
            103 -> "reward"
            else -> "UNKNOWN"
        }

    //region Callbacks

    private object LanviTecErrorLogger : (Throwable) -> Unit {
        /**
         * After onError the stream ends, so no further states reach Unity unless LanviTecInit
         * subscribes again.
         */
        override fun invoke(error: Throwable) {
            LanviTecLog.logSevereThrowable(
                "Error received in stream ELanviTecCallbackChanged", error
            )
        }
    }

    private object LanviTecStateSender : (String) -> Unit {
        override fun invoke(state: String) {
            // Runs on the BackgroundExecutor thread chosen by observeOn, not on the thread that
            // emitted the event.
            ELanviTecCallbackChanged(state).send()
        }
    }

    //endregion

    //region UnityMessages

    private fun ELanviTecCallbackChanged(state: String) = UnityMessage(
        "ELanviTecCallbackChanged"
    ).addParam("state", state)

    //endregion

    //region Unity Methods

    @JvmStatic
    fun LanviTecShow(): Boolean =
        UnityActivity.getCurrentActivity()?.let { lanviTec.showInterstitial(it) } ?: false

    /**
     * Like LanviTecShow, this returns false and skips the show call when no activity is current.
     */
    @JvmStatic
    fun LanviTecShowRewarded(): Boolean =
        UnityActivity.getCurrentActivity()?.let { lanviTec.showRewarded(it) } ?: false

    //endregion

}
