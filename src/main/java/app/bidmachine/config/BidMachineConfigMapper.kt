package app.bidmachine.config

import ads.AdProvider
import ads.AdType
import ads.config2.AdsConfigDto
import ads.config3.isNetworkConfigured
import app.bidding2.AdPriceCalculator
import app.bidmachine2.BidMachineConfig
import app.bidmachine2.BidMachineConfigImpl
import com.lorrafen.ads.AdNetwork
import garlevo.BidMachineDalvaVelConfigImpl
import garlevo.DalvaVelConfig

/**
 * Maps [AdsConfigDto] to [BidMachineConfig]. BidMachine bids by price alone, so an ad type needs
 * only to list BidMachine in its post-bid networks.
 */
internal class BidMachineConfigMapper : AdPriceCalculator() {

    /**
     * Needs at least one enabled ad type and a non-empty seller id, as IronSource needs its app key.
     */
    fun map(dto: AdsConfigDto?): BidMachineConfig {
        val sellerId = dto?.networksConfig?.bidMachineConfig?.sellerId.orEmpty()
        val banner = buildConfig(dto, AdType.BANNER)
        val interstitial = buildConfig(dto, AdType.INTERSTITIAL)
        val rewarded = buildConfig(dto, AdType.REWARDED)
        return BidMachineConfigImpl(
            isEnabled = (banner.isEnabled || interstitial.isEnabled || rewarded.isEnabled) && sellerId.isNotEmpty(),
            sellerId = sellerId,
            dalvaVelBannerConfig = banner,
            dalvaVelInterstitialConfig = interstitial,
            dalvaVelRewardedConfig = rewarded
        )
    }

    private fun buildConfig(dto: AdsConfigDto?, adType: AdType): DalvaVelConfig =
        BidMachineDalvaVelConfigImpl(
            isEnabled = dto.isNetworkConfigured(adType, AdProvider.DALVAVEL, AdNetwork.BIDMACHINE),
            auctionConfig = calculatePrice(dto, dto?.networksConfig?.bidMachineConfig?.dalvaVelConfig, adType)
        )
}
