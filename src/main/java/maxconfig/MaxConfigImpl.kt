/*
 * Immutable data-class holder for every MaxConfig value; adNetwork and canShow come from the
 * interface defaults. As a data class it gets equality, copy and toString over all ten constructor
 * properties.
 */
package maxconfig

import adapter.applovin.AppLovinConfig
import com.lorrafen.ads.AdNetwork

internal data class MaxConfigImpl(
    override val isEnabled: Boolean,
    override val bannerMediatorConfig: MediatorConfig,
    override val interMediatorConfig: MediatorConfig,
    override val rewardedMediatorConfig: MediatorConfig,
    override val sdkExtraParams: Map<String, String>,
    override val bannerDisabledNetworks: Set<AdNetwork>,
    override val interDisabledNetworks: Set<AdNetwork>,
    override val rewardedDisabledNetworks: Set<AdNetwork>,
    override val isCreativeDebuggerEnabled: Boolean,
    override val amazonMaxAdapterConfig: AppLovinConfig
) : MaxConfig
