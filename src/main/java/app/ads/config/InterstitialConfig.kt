/*
 * Supplies interstitial auction bounds to BaseAdConfig, with a longer default timeout and higher
 * default prices than banner, and reads settings from interstitialConfig.dalvaVel.
 */
package app.ads.config

import ads.AdType
import ads.config2.AdsConfigDto
import ads.config2.DalvaVelSettings

class InterstitialConfig : BaseAdConfig(
    adType = AdType.INTERSTITIAL,
    minAuctionTimeoutMillis = 150L,
    defaultAuctionTimeoutMillis = 10000L,
    minPrice = 0.0,
    defaultMinPrice = 1.0,
    minPriceStep = 0.0,
    defaultPriceStep = 1.0
) {

    override fun dalvaVelSettings(dto: AdsConfigDto?): DalvaVelSettings? = dto?.interstitialConfig?.dalvaVel

}
