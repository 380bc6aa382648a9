/*
 * The outcome of showing an ad: Success carries the interstitial and Failure an error string, and
 * both carry optional waterfall info to satisfy AdapterProvider.
 */
package app.ads.manager

import adapter.AdapterProvider
import app.ads.interstitial.InterstitialAd2
import waterfall.WaterfallInfo

/**
 * Success and Failure both expose their waterfall info through waterfallInfo.
 */
sealed class AdLoadResult : AdapterProvider {

    class Success(
        val interstitial: InterstitialAd2,
        override val waterfallInfo: WaterfallInfo?
    ) : AdLoadResult() {

        /**
         * Labels the result with the uppercased network value from the ad's impression data.
         */
        override fun toString(): String = "Success: ${interstitial.impressionData.network.value.uppercase()}"

    }

    class Failure(
        val error: String,
        override val waterfallInfo: WaterfallInfo? = null
    ) : AdLoadResult() {

        override fun toString(): String = "Fail: $error"

    }

}
