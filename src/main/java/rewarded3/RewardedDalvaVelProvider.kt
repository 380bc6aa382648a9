/*
 * Contract for starting a rewarded auction for an activity, with an optional price.
 */
package rewarded3

import android.app.Activity
import app.adapter.AdProvider
import app.auction.Auction
import app.rewarded.RewardedAdApi
import impression.BidParams

interface RewardedDalvaVelProvider : AdProvider {

    fun createImpression(activity: Activity, impressionId: BidParams, price: Double?): Auction<RewardedAdApi>
}
