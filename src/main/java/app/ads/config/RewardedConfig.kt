package app.ads.config

import ads.AdType
import ads.config2.AdsConfigDto
import ads.config2.DalvaVelSettings

/**
 * Rewarded defaults are a 15000 ms timeout and a price and step of 1.0, with a 150 ms floor.
 */
class RewardedConfig : BaseAdConfig(
    adType = AdType.REWARDED,
    minAuctionTimeoutMillis = 150L,
    defaultAuctionTimeoutMillis = 15000L,
    minPrice = 0.0,
    defaultMinPrice = 1.0,
    minPriceStep = 0.0,
    defaultPriceStep = 1.0
) {

    /**
     * Rewarded settings are read from dalvaVelConfig, unlike banner and interstitial, which use
     * dalvaVel.
     */
    override fun dalvaVelSettings(dto: AdsConfigDto?): DalvaVelSettings? = dto?.rewardedConfig?.dalvaVelConfig

}
