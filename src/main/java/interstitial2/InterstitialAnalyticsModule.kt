/*
 * Provides a single shared logger tagged "EasyInter" for interstitial code.
 */
package interstitial2

import app.logging.TaggedLogger

internal object InterstitialAnalyticsModule : TaggedLogger(
    tag = "EasyInter",
    loggerNamespace = "com.lorrafen.ads.interstitial"
)
