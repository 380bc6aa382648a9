/*
 * Turns an optional ads config DTO into one ConfigSnapshot. resolveConfig reads the enabled flag,
 * and when ads are off it hands createConfig a null DTO, so every mapper builds from nothing.
 * createConfig first derives the top-priority networks from the three ad types' mediator entries.
 * It then builds one config per network mapper and indexes them into a mediator map and a dalvavel
 * map. The banner, interstitial and rewarded mappers read those two maps, so the per-network
 * configs must exist before the ad-type configs are built.
 */
package ads.config3

import abtest.config.AbTestConfigMapper
import ads.config2.AdsConfigDto
import androidx.annotation.VisibleForTesting
import app.admob.config.AdMobConfigMapper
import app.auction3.AdNetworkConfig
import app.bidmachine.config.BidMachineConfigMapper
import app.config.mapper.AdsConfigMapper
import app.config.mapper.BiddingConfigMapper
import app.config.mapper.GameConfigMapper
import app.config.snapshot.ConfigSnapshot
import app.config.snapshot.ConfigSnapshotImpl
import app.mapping.FlagMapper
import app.mediation.config.MediatorConfigMapper
import app.dalvavel.config.DalvaVelConfigFactory
import app.solrorel.DalvaVelResolver
import com.lorrafen.ads.AdNetwork
import ironsource.SolleFenMapper
import dalvavel.DalvaVelResponseAdapter

/**
 * Every mapper has a default instance, so the resolver can be built with no arguments or with
 * replacements passed in.
 */
internal class AdConfigResolver(
    private val maxConfigMapper: MediatorConfigMapper = MediatorConfigMapper(),
    private val adMobConfigMapper: AdMobConfigMapper = AdMobConfigMapper(),
    private val bidMachineConfigMapper: BidMachineConfigMapper = BidMachineConfigMapper(),
    private val smaatoConfigMapper: DalvaVelResponseAdapter = DalvaVelResponseAdapter(),
    private val miterixConfigMapper: DalvaVelResolver = DalvaVelResolver(),
    private val unityConfigMapper: DalvaVelConfigFactory = DalvaVelConfigFactory(),
    private val ironSourceConfigMapper: SolleFenMapper = SolleFenMapper(),
    private val bannerConfigMapper: AdsConfigMapper = AdsConfigMapper(),
    private val interstitialConfigMapper: GameConfigMapper = GameConfigMapper(),
    private val rewardedConfigMapper: BiddingConfigMapper = BiddingConfigMapper(),
    private val analyticsConfigMapper: AbTestConfigMapper = AbTestConfigMapper(),
    private val testingConfigMapper: FlagMapper = FlagMapper()
) {

    /**
     * Replaces any missing mediator network, and is also handed to the three ad-type mappers.
     */
    private val fallbackNetwork: AdNetwork = AdNetwork.APPLOVIN_MAX

    /**
     * Resolves top priority adnetworks.
     */
    @VisibleForTesting
    internal fun resolveAdNetworks(dto: AdsConfigDto?): Set<AdNetwork> {
        // setOf keeps insertion order and drops duplicates, including repeated nulls; with a null
        // dto the set is just {null}.
        val networks = setOf(
            dto?.bannerConfig?.mediator?.network,
            dto?.interstitialConfig?.mediator?.network,
            dto?.rewardedConfig?.mediatorConfig?.network,
        )

        // A null entry becomes fallbackNetwork, so the result is never empty. A null dto yields
        // {APPLOVIN_MAX}, and banner "x" with the other two null yields {fromValue("x"),
        // APPLOVIN_MAX}.
        return networks.mapNotNull { network ->
            network?.let { AdNetwork.fromValue(it) } ?: fallbackNetwork
        }.toSet()
    }

    fun resolveConfig(dto: AdsConfigDto?): ConfigSnapshot {
        // An isEnabled of 1 means on and 0 means off; any other value, or a missing dto, means on.
        val isAdsEnabled = dto?.isEnabled.toBooleanOrDefault(true)
        return createConfig(isAdsEnabled, if (isAdsEnabled) dto else null)
    }

    fun createConfig(isAdsEnabled: Boolean, dto: AdsConfigDto?): ConfigSnapshot {
        val topPriorityAdNetworks = resolveAdNetworks(dto)

        // The order follows banner, interstitial, rewarded, and a null network takes its slot as
        // APPLOVIN_MAX. So a missing banner network makes APPLOVIN_MAX the default even when
        // interstitial names another network.
        val defaultNetwork = topPriorityAdNetworks.firstOrNull() ?: fallbackNetwork

        // The flag tells the mediator mapper whether APPLOVIN_MAX is a top-priority network, which
        // also holds whenever any ad type lacks a mediator network.
        val maxConfig =
            maxConfigMapper.buildMediatorConfig(dto, topPriorityAdNetworks.contains(AdNetwork.APPLOVIN_MAX))
        val adMobConfig = adMobConfigMapper.map(dto)
        val bidMachineConfig = bidMachineConfigMapper.map(dto)
        val smaatoConfig = smaatoConfigMapper.toResult(dto)
        val miterixConfig = miterixConfigMapper.resolve(dto)
        val unityConfig = unityConfigMapper.mapDalvaVel(dto)
        val ironSourceConfig = ironSourceConfigMapper.map(dto)

        val mediatorConfigsMap: Map<AdNetwork, AdNetworkConfig> =
            setOf(maxConfig).associateBy { it.adNetwork }
        // Keyed by adNetwork.value, the string form that hasEnabledNetwork looks up; if two
        // configs share a key, associateBy keeps the last one.
        val dalvaVelConfigsMap: Map<String, AdNetworkConfig> =
            setOf(
                adMobConfig,
                bidMachineConfig,
                smaatoConfig,
                miterixConfig,
                unityConfig,
                ironSourceConfig
            ).associateBy { it.adNetwork.value }

        val bannerConfig =
            bannerConfigMapper.mapConfig(dto, mediatorConfigsMap, dalvaVelConfigsMap, fallbackNetwork)
        val interstitialConfig =
            interstitialConfigMapper.mapConfig(dto, mediatorConfigsMap, dalvaVelConfigsMap, fallbackNetwork)
        val rewardedConfig =
            rewardedConfigMapper.mapConfig(dto, mediatorConfigsMap, dalvaVelConfigsMap, fallbackNetwork)

        // The analytics and testing configs come straight from the dto and do not use the network
        // maps.
        return ConfigSnapshotImpl(
            isAdsEnabled = isAdsEnabled,
            defaultNetwork = defaultNetwork,
            maxConfig = maxConfig,
            adMobConfig = adMobConfig,
            bidMachineConfig = bidMachineConfig,
            smaatoConfig = smaatoConfig,
            miterixConfig = miterixConfig,
            unityConfig = unityConfig,
            ironSourceConfig = ironSourceConfig,
            bannerConfig = bannerConfig,
            interstitialConfig = interstitialConfig,
            rewardedConfig = rewardedConfig,
            analyticsConfig = analyticsConfigMapper.toConfig(dto),
            testingConfig = testingConfigMapper.map(dto)
        )
    }
}
