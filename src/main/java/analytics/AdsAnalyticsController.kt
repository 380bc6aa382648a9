package analytics

import analytics5.AnalyticsConfig

/**
 * The analytics controller with the ads analytics config applied (revenue and waterfall tracking).
 */
internal interface AdsAnalyticsController : AnalyticsController {

    fun setConfig(value: AnalyticsConfig)
}
