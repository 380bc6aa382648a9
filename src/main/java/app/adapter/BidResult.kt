/*
 * Outcome of one bid. Success holds the price, priority and loaded ad; Failure holds only an error
 * text and, being typed Nothing, fits any ad type.
 */
package app.adapter

import com.lorrafen.ads.AdNetwork
import app.banner.BannerPresenter
import app.ads.interstitial.InterstitialAd2
import app.rewarded.RewardedAdApi

sealed class BidResult<out AdT> {

    data class Success<AdT : Any>(
        val adNetwork: AdNetwork,
        val price: Double,
        val priority: Int,
        val ad: AdT
    ) : BidResult<AdT>() {

        /**
         * Ads of any other type are left untouched.
         */
        fun destroyAd() {
            when (ad) {
                is BannerPresenter -> ad.destroy()
                is InterstitialAd2 -> ad.destroy()
                is RewardedAdApi -> ad.destroy()
            }
        }
    }

    data class Failure(
        val adNetwork: AdNetwork,
        val error: String
    ) : BidResult<Nothing>()
}
