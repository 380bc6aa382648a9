/*
 * Backs readiness checks and impression requests with one rewarded ad factory, taken from the
 * holder at construction.
 */
package app.ixlador

import ads.AdType
import app.ads.log.EasyAdsLogger
import impression.BidParams
import app.rewarded4.RewardedProviderHolder
import rewarded2.LanviTecRewardedAd
import rewarded2.RewardedAdFactory

internal class LanviTecManagerImpl(
    di: RewardedProviderHolder
) : LanviTecManager {

    private val lanviTec: RewardedAdFactory = di.rewardedProvider

    /**
     * Only rewarded reflects the factory's loaded state; banner and interstitial log a severe
     * message and report not ready.
     */
    override fun isReady(adType: AdType): Boolean {
        return when (adType) {
            AdType.REWARDED -> lanviTec.isLoaded
            AdType.BANNER, AdType.INTERSTITIAL -> {
                EasyAdsLogger.logSevere("LanviTecManager#isLoaded unknown adType $adType")
                false
            }
        }
    }

    /**
     * No readiness check happens here, so callers should check isReady first.
     */
    override fun requestImpression(impressionId: BidParams): LanviTecRewardedAd {
        return lanviTec.createRewardedAd(impressionId)
    }

}
