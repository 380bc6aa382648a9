package interstitial

import app.adsource.AdSource

/**
 * Only the four interstitial-specific values are declared here; the rest come from AdSource.
 */
interface InterstitialConfig : AdSource {

    /** Show interstitial ads without connection */
    val showWithoutConnection: Boolean

    /** Interstitial parameters for game */
    val gameDataConfig: InterstitialGameDataConfig

    /**
     * Time delay between ads
     */
    val delay: Long

    /**
     * Time delay between rewarded ads
     */
    val rewardedDelay: Long

}
