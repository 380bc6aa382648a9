/*
 * Provides a single shared logger tagged "AdsAnalytics" for ads analytics.
 */
package analytics

import app.logging.TaggedLogger

internal object AdsAnalyticsModule : TaggedLogger(
    tag = "AdsAnalytics",
    loggerNamespace = "com.lorrafen.ads.analytics"
)
