/*
 * Models an auction outcome as either a success wrapping the winning ad or a failure carrying an
 * error string. Failure extends AuctionResult<Nothing>, and AdT is declared out, so one failure
 * instance fits a result of any ad type.
 */
package app.auction

import app.ads.interstitial.InterstitialAd2
import app.banner.BannerPresenter
import app.rewarded.RewardedAdApi

sealed class AuctionResult<out AdT>() {
    class SuccessResult<out AdT>(val ad: AdT) : AuctionResult<AdT>() {

        /**
         * Banners and interstitials take the network from impressionData, rewarded ads from
         * tracker, and any other type gives UNKNOWN; for example, a network value of "admob"
         * becomes ADMOB.
         */
        val networkName: String
            get() = when(val ad = ad) {
                is BannerPresenter -> {
                    ad.impressionData.network.value.uppercase()
                }
                is InterstitialAd2 -> {
                    ad.impressionData.network.value.uppercase()
                }
                is RewardedAdApi -> {
                    ad.tracker.network.value.uppercase()
                }
                else -> {
                    "UNKNOWN"
                }
            }

        /**
         * Equality and hashCode depend only on the wrapped ad, so two results holding the same ad
         * are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SuccessResult<*>) return false

            if (ad != other.ad) return false

            return true
        }

        override fun hashCode(): Int {
            return ad.hashCode()
        }

        override fun toString(): String = "Success: $networkName"
    }
    /**
     * Typed with Nothing so one failure fits any AuctionResult through out variance.
     */
    class FailureResult(val error: String) : AuctionResult<Nothing>() {
        /**
         * Failures are equal when their error strings match; for example, two TIMEOUT results
         * compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FailureResult) return false

            if (error != other.error) return false

            return true
        }

        override fun hashCode(): Int {
            return error.hashCode()
        }

        override fun toString(): String = "Fail(error=$error)"
    }
}
