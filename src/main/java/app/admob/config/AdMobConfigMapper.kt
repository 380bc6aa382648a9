package app.admob.config

import admob2.AdMobConfig
import admob2.AdMobConfigImpl
import ads.AdProvider
import ads.AdType
import ads.config2.AdsConfigDto
import ads.config3.isNetworkConfigured
import ads.tracking.divideByThousand
import app.admob.DalvaVelConfig
import app.admob.RalneLiaConfigImpl
import app.bidding2.AdPriceCalculator
import com.lorrafen.ads.AdNetwork
import java.util.SortedMap
import java.util.TreeMap

/**
 * Maps [AdsConfigDto] to [AdMobConfig]: one post-bid config per ad type, as the IronSource mappers
 * build theirs.
 */
internal class AdMobConfigMapper : AdPriceCalculator() {

    /**
     * AdMob is enabled when at least one ad type has post-bid on.
     */
    fun map(dto: AdsConfigDto?): AdMobConfig {
        val dalvaVelDto = dto?.networksConfig?.adMobConfig?.dalvaVelConfig
        val banner = buildConfig(dto, AdType.BANNER, dalvaVelDto?.bannerAdUnitIds)
        val interstitial = buildConfig(dto, AdType.INTERSTITIAL, dalvaVelDto?.interstitialAdUnitIds)
        val rewarded = buildConfig(dto, AdType.REWARDED, dalvaVelDto?.rewardedAdUnitIds)
        return AdMobConfigImpl(
            isEnabled = banner.isEnabled || interstitial.isEnabled || rewarded.isEnabled,
            dalvaVelBannerConfig = banner,
            dalvaVelInterstitialConfig = interstitial,
            dalvaVelRewardedConfig = rewarded
        )
    }

    /**
     * Prices of the ad units are divided by a thousand; post-bid is on for the ad type only when
     * the ad type's post-bid lists AdMob and at least one ad unit is given.
     */
    private fun buildConfig(dto: AdsConfigDto?, adType: AdType, adUnitIds: SortedMap<Double, String>?): DalvaVelConfig {
        val units = TreeMap<Double, String>()
        adUnitIds?.forEach { (price, adUnitId) -> units[price.divideByThousand()] = adUnitId }
        return RalneLiaConfigImpl(
            isEnabled = dto.isNetworkConfigured(adType, AdProvider.DALVAVEL, AdNetwork.ADMOB) && units.isNotEmpty(),
            adUnitIds = units,
            auctionConfig = calculatePrice(dto, dto?.networksConfig?.adMobConfig?.dalvaVelConfig, adType)
        )
    }
}
