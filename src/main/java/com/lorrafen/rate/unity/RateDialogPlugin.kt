/*
 * A Unity bridge for the rate dialog. RateInit subscribes to RateManager's dialog-state stream and
 * forwards each state name to Unity as an ERDialogStateChanged message, while the show methods
 * hand off to RateManager and return its boolean result.
 */
package com.lorrafen.rate.unity

import io.reactivex.rxkotlin.subscribeBy
import app.rate.RateManager
import app.rate3.RateModule
import unity.zendesk.BackgroundExecutor
import unity.zendesk.JsonWrapper
import unity.zendesk.UnityMessage

object RateDialogPlugin {

    private val rateManager = RateManager.getInstance()

    @JvmStatic
    fun RateInit() {
        // Each call creates a new subscription whose Disposable is dropped, so calling this more
        // than once delivers each state once per call.
        rateManager
            .observeRateCount()
            .observeOn(BackgroundExecutor.getExecutor())
            .map { dialogState ->
                dialogState.stateName()
            }.subscribeBy(
                onError = { throwable ->
                    RateModule.logWarning("Error received in stream ERDialogStateChanged", throwable)
                },
                onNext = { state ->
                    UnityMessage("ERDialogStateChanged")
                        .addParam("state", state)
                        .send()
                }
            )
    }

    @JvmStatic
    fun RateDialogShow(): Boolean {
        return rateManager.tryShowRateDialog()
    }

    @JvmStatic
    fun RateDialogShow(params: String): Boolean {
        val jsonParams = JsonWrapper.parseOrThrow(params, "couldn't parse rate params")
        // A missing show_delay_ms means the dialog shows without delay; for example,
        // {"show_delay_ms":1500} passes 1500L.
        val delay =
            if (jsonParams.hasValue("show_delay_ms")) {
                jsonParams.getLong("show_delay_ms")
            } else {
                0L
            }

        return rateManager.showRateDialogDelayed(delay)
    }

    /**
     * Maps state codes to the names Unity receives; for example, 3 becomes "rated", and any
     * unlisted code such as 0 becomes "UNKNOWN".
     */
    private fun Int.stateName(): String {
        return when (this) {
            1 -> "shown"
            2 -> "closed"
            3 -> "rated"
            4 -> "canceled"
            else -> "UNKNOWN"
        }
    }
}
