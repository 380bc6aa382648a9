package app.config.snapshot

import admob2.AdMobConfig
import analytics5.AnalyticsConfig
import app.ads.smaato.SmaatoConfig
import app.bidmachine2.BidMachineConfig
import app.quavonix.MiterixConfig
import app.testing.TestingConfig
import banner.BannerConfig
import brivitra.DalvaVelConfig
import com.lorrafen.ads.AdNetwork
import interstitial.InterstitialConfig
import maxconfig.MaxConfig
import rewarded.RewardedConfig
import unity.UnityConfig

/**
 * One resolved ads config: the switch for the whole module, each network's settings and each
 * format's settings, as AdConfigResolver builds them from the remote config.
 */
interface ConfigSnapshot {
    val isAdsEnabled: Boolean
    val defaultNetwork: AdNetwork
    val maxConfig: MaxConfig
    val adMobConfig: AdMobConfig
    val bidMachineConfig: BidMachineConfig
    val smaatoConfig: SmaatoConfig
    val miterixConfig: MiterixConfig
    val unityConfig: UnityConfig
    val ironSourceConfig: DalvaVelConfig
    val bannerConfig: BannerConfig
    val interstitialConfig: InterstitialConfig
    val rewardedConfig: RewardedConfig
    val analyticsConfig: AnalyticsConfig
    val testingConfig: TestingConfig
}
