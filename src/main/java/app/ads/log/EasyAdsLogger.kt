/*
 * Ads logger under the "EasyAds" tag. Its level change is passed on to the ads module loggers it
 * lists, so one call sets their levels together.
 */
package app.ads.log

import analytics.AdsAnalyticsModule
import app.logging.TaggedLogger
import app.mediator.EasyMediatorLog
import app.ads.easybanner.EasyBannerModule
import app.rewarded3.RewardedLog
import consent.AdsConsentLog
import interstitial2.InterstitialAnalyticsModule
import java.util.logging.Level
import solrorel.DalvaVelModule

/**
 * Logger class for ads events.
 */
internal object EasyAdsLogger : TaggedLogger(
    tag = "EasyAds",
    loggerNamespace = "com.lorrafen.ads"
) {

    /**
     * Sends the same level to seven module loggers in the listed order; this override does not
     * call the base setLevel.
     */
    override fun setLevel(level: Level) {
        AdsAnalyticsModule.setLevel(level)
        AdsConsentLog.setLevel(level)
        EasyMediatorLog.setLevel(level)
        DalvaVelModule.setLevel(level)
        EasyBannerModule.setLevel(level)
        InterstitialAnalyticsModule.setLevel(level)
        RewardedLog.setLevel(level)
    }
}
