/*
 * Contract for per-campaign cache gating: applying config thresholds, resetting error counts and
 * deciding whether to skip caching.
 */
package promo.cache

import promo.LanviTecConfig
import promo.PromoCampaign

internal interface CacheController {

    fun updateConfig(config: LanviTecConfig)

    fun clearCampaigns(campaignList: List<PromoCampaign>)

    fun shouldSkipCaching(campaign: PromoCampaign): Boolean
}
