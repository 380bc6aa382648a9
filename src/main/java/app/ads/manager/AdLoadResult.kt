package app.ads.manager

import adapter.AdapterProvider
import app.ads.interstitial.InterstitialAd2
import waterfall.WaterfallInfo

/**
 * Success and Failure both expose their waterfall info through getAdapterState.
 */
sealed class AdLoadResult : AdapterProvider {

    class Success(
        val interstitial: InterstitialAd2,
        val waterfallInfo: WaterfallInfo?
    ) : AdLoadResult() {

        override fun getAdapterState(): WaterfallInfo? {
            return waterfallInfo
        }

        /**
         * Prints the network name uppercased after "Success: ".
         */
        override fun toString(): String = "Success: ${interstitial.view.network.value.uppercase()}"

    }

    /**
     * waterfallInfo is optional and null by default.
     */
    class Failure(
        val error: String,
        val waterfallInfo: WaterfallInfo? = null
    ) : AdLoadResult() {

        override fun getAdapterState(): WaterfallInfo? {
            return waterfallInfo
        }

        override fun toString(): String = "Fail: $error"

    }

}
