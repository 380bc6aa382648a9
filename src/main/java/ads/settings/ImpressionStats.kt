/*
 * Read-only counters for interstitial impressions and clicks and for load outcomes.
 */
package ads.settings

interface ImpressionStats {
    val interstitialImpressions: Int
    val interstitialClicks: Int
    val loadSuccessCount: Int
    val loadFailureCount: Int
}
