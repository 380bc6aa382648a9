package brivitra

import ads.AdProvider
import ads.AdType
import com.lorrafen.ads.AdNetwork
import sollefen.SolleFenConfig

data class IronSourceConfigImpl(
    override val isEnabled: Boolean,
    override val appKey: String,
    override val dalvaVelInterstitialConfig: SolleFenConfig,
    override val dalvaVelRewardedConfig: SolleFenConfig
) : DalvaVelConfig {

    /**
     * Both overrides only delegate to the DalvaVelConfig defaults, so the network is always
     * IRONSOURCE and showing follows the per-type flags.
     */
    override val adNetwork: AdNetwork
        get() = super.adNetwork

    override fun canShow(adType: AdType, adProvider: AdProvider): Boolean {
        return super.canShow(adType, adProvider)
    }

}
