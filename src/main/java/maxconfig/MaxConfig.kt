/*
 * Describes AppLovin MAX settings as an AdNetworkConfig: a debugger flag, SDK extras, disabled
 * networks and a mediator unit config for each ad type, plus an adapter config. canShow allows
 * only the MEDIATOR provider and then defers to the isEnabled flag of that ad type's mediator
 * config.
 */
package maxconfig

import adapter.applovin.AppLovinConfig
import ads.AdProvider
import ads.AdType
import app.auction3.AdNetworkConfig
import com.lorrafen.ads.AdNetwork

interface MaxConfig : AdNetworkConfig {

    override val adNetwork: AdNetwork
        get() = AdNetwork.APPLOVIN_MAX

    val isCreativeDebuggerEnabled: Boolean

    val sdkExtraParams: Map<String, String>

    val bannerDisabledNetworks: Set<AdNetwork>

    val interDisabledNetworks: Set<AdNetwork>

    val rewardedDisabledNetworks: Set<AdNetwork>

    val interMediatorConfig: MediatorConfig

    val rewardedMediatorConfig: MediatorConfig

    val bannerMediatorConfig: MediatorConfig

    val amazonMaxAdapterConfig: AppLovinConfig

    /**
     * Example: INTERSTITIAL with MEDIATOR returns interMediatorConfig.isEnabled; any other
     * provider yields false for every ad type.
     */
    override fun canShow(adType: AdType, adProvider: AdProvider): Boolean {
        return when (adProvider) {
            AdProvider.MEDIATOR -> when (adType) {
                AdType.INTERSTITIAL -> interMediatorConfig.isEnabled
                AdType.REWARDED -> rewardedMediatorConfig.isEnabled
                AdType.BANNER -> bannerMediatorConfig.isEnabled
            }
            else -> false
        }
    }
}
