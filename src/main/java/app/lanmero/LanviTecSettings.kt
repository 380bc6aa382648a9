package app.lanmero

/**
 * @see [SharedLanviTecSettings]
 */
internal interface LanviTecSettings {

    /**
     * Campaign id to rewarded count, kept apart from the per-campaign impressions counter.
     */
    var rewardedImpressions: MutableMap<String, Int>

    /**
     * Last session where promo was received
     */
    var lastPromoSessionNumber: Int

    /**
     * Last session where promo was requested
     */
    var lastPromoRequestSessionNumber: Int

    /**
     * Counters for campaign ids never seen before read as zero.
     */
    fun incrementErrorCount(campaignId: String)
    fun getErrorCount(campaignId: String): Int
    fun resetErrorCount(campaignId: String)

    fun incrementImpressions(campaignId: String)
    fun getImpressions(campaignId: String): Int

}
