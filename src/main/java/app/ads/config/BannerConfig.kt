/*
 * Supplies the banner auction bounds and defaults to BaseAdConfig, and reads banner settings from
 * the DTO's bannerConfig.dalvaVel, giving null when either part is absent.
 */
package app.ads.config

import ads.AdType
import ads.config2.AdsConfigDto
import ads.config2.DalvaVelSettings

class BannerConfig : BaseAdConfig(
    adType = AdType.BANNER,
    minAuctionTimeoutMillis = 150L,
    defaultAuctionTimeoutMillis = 3000L,
    minPrice = 0.0,
    defaultMinPrice = 0.05,
    minPriceStep = 0.0,
    defaultPriceStep = 0.05
) {

    override fun dalvaVelSettings(dto: AdsConfigDto?): DalvaVelSettings? = dto?.bannerConfig?.dalvaVel

}
