/*
 * Per-auction arguments, the activity and the bid params, handed to the rewarded bidders.
 */
package rewarded3

import android.app.Activity
import impression.BidParams

data class RewardedDalvaVelParams(
    val activity: Activity,
    val impressionId: BidParams
)
