/*
 * Creates a rewarded ad for a given impression and can check readiness per ad type.
 */
package app.ixlador

import impression.BidParams
import rewarded2.LanviTecRewardedAd

interface ImpressionRequester : LanviTecLoadChecker {
    fun requestImpression(impressionId: BidParams): LanviTecRewardedAd
}
