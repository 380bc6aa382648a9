/*
 * Declares the entry point that turns an activity, impression parameters and an optional price
 * into an interstitial auction.
 */
package ads.interstitial

import android.app.Activity
import app.adapter.AdProvider
import app.ads.interstitial.InterstitialAd2
import app.auction.Auction
import impression.BidParams

interface InterstitialAdFactory : AdProvider {

    fun createAd(activity: Activity, impressionId: BidParams, price: Double?): Auction<InterstitialAd2>
}
