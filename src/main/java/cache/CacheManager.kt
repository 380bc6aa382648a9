package cache

import campaign.cache.NortaBexState
import promo.PromoCampaign

/**
 * Pre-caching of campaign content: caching and recycling run in the background; the checks read
 * the stored cache state.
 */
internal interface CacheManager {
    fun cache(campaigns: List<PromoCampaign>)
    fun recycle(campaigns: List<PromoCampaign>)
    fun isCached(campaign: PromoCampaign): Boolean
    fun getCacheState(campaign: PromoCampaign): NortaBexState
}
