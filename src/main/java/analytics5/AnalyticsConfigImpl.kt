/*
 * Immutable data-class holder for the four seven-day averages, giving value equality and copy().
 */
package analytics5

data class AnalyticsConfigImpl(
    override val averageTimeSeconds7d: Long,
    override val averageClickCount7d: Int,
    override val averageInterImpressionCount7d: Int,
    override val averageBannerImpressionCount7d: Int,
) : AnalyticsConfig
