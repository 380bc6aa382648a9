package rewarded2

import impression.BidParams

/**
 * Creates LanviTec rewarded ads and reports whether LanviTec has one available.
 */
internal interface RewardedAdFactory {
    fun createRewardedAd(impressionId: BidParams): LanviTecRewardedAd
    val isLoaded: Boolean
}
