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
 * As a data class, two snapshots resolved from the same remote config are equal, so an
 * unchanged config is not pushed to the controllers again.
 */
data class ConfigSnapshotImpl(
    override val isAdsEnabled: Boolean,
    override val defaultNetwork: AdNetwork,
    override val maxConfig: MaxConfig,
    override val adMobConfig: AdMobConfig,
    override val bidMachineConfig: BidMachineConfig,
    override val smaatoConfig: SmaatoConfig,
    override val miterixConfig: MiterixConfig,
    override val unityConfig: UnityConfig,
    override val ironSourceConfig: DalvaVelConfig,
    override val bannerConfig: BannerConfig,
    override val interstitialConfig: InterstitialConfig,
    override val rewardedConfig: RewardedConfig,
    override val analyticsConfig: AnalyticsConfig,
    override val testingConfig: TestingConfig
) : ConfigSnapshot
