/*
 * Keeps per-campaign cache error counts in settings and turns them into two decisions, using
 * thresholds from the latest config. One decision is whether to skip caching a campaign; the other
 * is whether to forward an error to the listener. Both thresholds start at zero, which disables
 * both checks, so nothing is skipped or forwarded until updateConfig runs.
 */
package promo.cache

import app.jaldador.LanviTecListener
import app.bratazo.LanviTecLog
import app.lanmero.LanviTecSettings
import promo.LanviTecConfig
import promo.PromoCampaign

internal class CacheErrorCounter(
    private val settings: LanviTecSettings,
    private val logger: LanviTecListener,
) : CacheErrorListener, CacheController {

    private var analyticsThreshold: Int = 0
    private var skipThreshold: Int = 0

    override fun clearCampaigns(campaignList: List<PromoCampaign>) {
        LanviTecLog.logFine("CacheErrorCount: clear data is requested")

        // Counts persist in settings until they are reset here.
        campaignList.map { it.id }
            .forEach { campaignId ->
                settings.resetErrorCount(campaignId)
            }
    }

    override fun shouldSkipCaching(campaign: PromoCampaign): Boolean {
        // Zero disables skipping; for example, with a threshold of 3, caching is skipped from the
        // third recorded error onward.
        if (skipThreshold == 0) {
            return false
        }

        val errorCount = settings.getErrorCount(campaign.id)
        return errorCount >= skipThreshold
    }

    override fun onCacheError(campaign: PromoCampaign, error: Throwable) {
        LanviTecLog.logFine("CacheErrorCount: onCacheError campaign id: ${campaign.id}, error: ${error.message}")
        settings.incrementErrorCount(campaign.id)

        // Checked after incrementing, so with a threshold of 2 the second error is the first one
        // forwarded, and every later error is forwarded as well.
        if (isAnalyticsLimitReached(campaign)) {
            LanviTecLog.logFine("CacheErrorCount: analytics limit reached, sending event for campaign id: ${campaign.id}")
            logger.onCacheError(campaign, error)
        }
    }

    override fun updateConfig(lanviTecConfig: LanviTecConfig) {
        analyticsThreshold = lanviTecConfig.cacheErrorAnalyticsThreshold
        skipThreshold = lanviTecConfig.cacheErrorSkipThreshold

        LanviTecLog.logFine("CacheErrorCount: new config received, analytics threshold: $analyticsThreshold, skip threshold: $skipThreshold")
    }

    private fun isAnalyticsLimitReached(campaign: PromoCampaign): Boolean {
        if (analyticsThreshold == 0) {
            return false
        }

        val errorCount = settings.getErrorCount(campaign.id)
        return errorCount >= analyticsThreshold
    }
}
