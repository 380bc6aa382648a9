/*
 * Carries the activity and impression parameters, and is the parameter type of every interstitial
 * bidder.
 */
package ads.interstitial

import android.app.Activity
import impression.BidParams

data class InterstitialDalvaVelParams(
    val activity: Activity,
    val impressionId: BidParams,
)
