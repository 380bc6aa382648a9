package admob2

import ads.AdProvider
import ads.AdType
import app.admob.DalvaVelConfig
import com.lorrafen.ads.AdNetwork

data class AdMobConfigImpl(
    override val isEnabled: Boolean,
    override val dalvaVelBannerConfig: DalvaVelConfig,
    override val dalvaVelInterstitialConfig: DalvaVelConfig,
    override val dalvaVelRewardedConfig: DalvaVelConfig
) : AdMobConfig {

    /**
     * isEnabled plays no part here; only the dalvavel config for the matching ad type decides.
     */
    override fun canShow(adType: AdType, adProvider: AdProvider): Boolean {
        return AdMobConfig.AdMobConfigUtils.isProviderEnabled(this, adType, adProvider)
    }

    override val adNetwork: AdNetwork get() = AdMobConfig.AdMobConfigUtils.getAdNetwork(this)
}
