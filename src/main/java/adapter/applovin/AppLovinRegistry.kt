package adapter.applovin

import ads.AdType
import com.applovin.mediation.MaxAdFormat
import com.lorrafen.ads.AdNetwork

/**
 * Holds the AppLovin config and the per ad type network sets taken from the current MAX config.
 */
internal object AppLovinRegistry {

    /**
     * Read by MaxAdapterParametersWrapper to force testing mode.
     */
    var isCreativeDebuggerEnabled: Boolean = false

    /**
     * Each set is replaced whole from every MAX config in AppLovinAdapter.initializeIfEnabled, and
     * is empty until then.
     */
    var bannerNetworks: Set<AdNetwork> = setOf()
    var interstitialNetworks: Set<AdNetwork> = setOf()
    var rewardedNetworks: Set<AdNetwork> = setOf()

    @JvmStatic
    var config: AppLovinConfig = AppLovinConfig()

    /**
     * Same as a null ad type, so the network must be in all three sets.
     */
    @JvmStatic
    fun isNetworkEnabled(adNetwork: AdNetwork): Boolean =
        isNetworkEnabled(adNetwork = adNetwork, adType = null)

    /**
     * Formats that map to no ad type fall through to the all-sets check.
     */
    @JvmStatic
    fun isNetworkEnabled(adNetwork: AdNetwork, maxAdFormat: MaxAdFormat): Boolean =
        isNetworkEnabled(adNetwork, maxAdFormat.toAdType())

    /**
     * @param adType the ad type to check. If it is `null`, the network has to be present
     * in the sets of all ad types.
     */
    @JvmStatic
    fun isNetworkEnabled(adNetwork: AdNetwork, adType: AdType?): Boolean =
        when (adType) {
            AdType.BANNER -> adNetwork in bannerNetworks
            AdType.INTERSTITIAL -> adNetwork in interstitialNetworks
            AdType.REWARDED -> adNetwork in rewardedNetworks
            else -> adNetwork in bannerNetworks &&
                    adNetwork in interstitialNetworks &&
                    adNetwork in rewardedNetworks
        }

    /**
     * Converts this format to [AdType]
     *
     * @return null if input format cannot be mapped to any known [AdType]
     */
    fun MaxAdFormat.toAdType(): AdType? =
        when (this) {
            // MREC and leaderboard formats are checked against the banner set.
            MaxAdFormat.BANNER,
            MaxAdFormat.MREC,
            MaxAdFormat.LEADER -> AdType.BANNER

            // Rewarded interstitials use the interstitial set, not the rewarded one.
            MaxAdFormat.INTERSTITIAL,
            MaxAdFormat.REWARDED_INTERSTITIAL -> AdType.INTERSTITIAL

            MaxAdFormat.REWARDED -> AdType.REWARDED

            else -> null
        }
}
