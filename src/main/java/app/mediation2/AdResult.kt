/*
 * Models the outcome of showing a rewarded ad: success carries the ad and its waterfall info, and
 * failure carries an error text with waterfall info defaulting to null.
 */
package app.mediation2

import adapter.AdapterProvider
import java.util.Locale
import app.rewarded.RewardedAdApi
import waterfall.WaterfallInfo

sealed class AdResult : AdapterProvider {

    class SuccessResult(
        val rewarded: RewardedAdApi,
        override val waterfallInfo: WaterfallInfo?
    ) : AdResult() {
        /**
         * Locale.ROOT keeps the uppercased network name the same on every device locale.
         */
        override fun toString(): String =
            "Success: ${rewarded.tracker.network.value.uppercase(Locale.ROOT)}"
    }

    class FailureResult(
        val error: String,
        override val waterfallInfo: WaterfallInfo? = null
    ) : AdResult() {
        override fun toString(): String = "Fail: $error"
    }

}
