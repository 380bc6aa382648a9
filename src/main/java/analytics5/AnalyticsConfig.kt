/*
 * Exposes seven-day averages: time in seconds, clicks, and interstitial and banner impressions.
 */
package analytics5

interface AnalyticsConfig {
    val averageTimeSeconds7d: Long
    val averageClickCount7d: Int
    val averageInterImpressionCount7d: Int
    val averageBannerImpressionCount7d: Int
}
