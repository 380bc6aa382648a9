package ads.settings

/**
 * Read-only view of stored counters; writes go through the implementing settings store.
 */
interface ImpressionStats {
    fun getInterstitialImpressions(): Int
    fun getInterstitialClicks(): Int
    fun getLoadSuccessCount(): Int
    fun getLoadFailureCount(): Int
}
