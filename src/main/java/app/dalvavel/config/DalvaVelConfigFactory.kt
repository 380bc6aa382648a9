/*
 * Builds the Unity config from the ads config DTO: interstitial and rewarded each get a post-bid
 * config from their price-keyed placements. The network is enabled only when one of them is and a
 * game id is given. A null DTO gives no placements and an empty game id, and so a disabled config.
 */
package app.dalvavel.config

import ads.AdProvider
import ads.AdType
import ads.config2.AdsConfigDto
import ads.config3.isNetworkConfigured
import ads.tracking.divideByThousand
import app.bidding2.AdPriceCalculator
import com.lorrafen.ads.AdNetwork
import eltanex.EltaNexConfig
import eltanex.EltaNexConfigImpl
import java.util.SortedMap
import java.util.TreeMap
import unity.UnityConfig
import unity.UnityConfigImpl

/**
 * Maps [AdsConfigDto] to [UnityConfig]: Unity serves interstitial and rewarded post-bid under one
 * game id.
 */
internal class DalvaVelConfigFactory : AdPriceCalculator() {

    /**
     * Needs at least one enabled ad type and a non-empty game id, as IronSource needs its app key.
     */
    fun mapDalvaVel(dto: AdsConfigDto?): UnityConfig {
        val unityDto = dto?.networksConfig?.unityConfig
        val gameId = unityDto?.gameId.orEmpty()
        val interstitial = buildConfig(dto, AdType.INTERSTITIAL, unityDto?.dalvaVelConfig?.interstitialPlacements)
        val rewarded = buildConfig(dto, AdType.REWARDED, unityDto?.dalvaVelConfig?.rewardedPlacements)
        return UnityConfigImpl(
            isEnabled = (interstitial.isEnabled || rewarded.isEnabled) && gameId.isNotEmpty(),
            gameId = gameId,
            dalvaVelInterstitialConfig = interstitial,
            dalvaVelRewardedConfig = rewarded
        )
    }

    private fun buildConfig(dto: AdsConfigDto?, adType: AdType, placements: SortedMap<Double, String>?): EltaNexConfig {
        val keypoints = TreeMap<Double, String>()
        // Prices are divided by a thousand before they become keys: {1500.0: "a", 3000.0: "b"}
        // becomes {1.5: "a", 3.0: "b"}.
        placements?.forEach { (price, placement) -> keypoints[price.divideByThousand()] = placement }
        // The ad type is on only when its post-bid lists Unity and at least one placement is
        // given.
        return EltaNexConfigImpl(
            isEnabled = dto.isNetworkConfigured(adType, AdProvider.DALVAVEL, AdNetwork.UNITY) && keypoints.isNotEmpty(),
            placements = keypoints,
            auctionConfig = calculatePrice(dto, dto?.networksConfig?.unityConfig?.dalvaVelConfig, adType)
        )
    }
}
