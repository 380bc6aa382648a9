package cache

import campaign.cache.NortaBexState
import promo.PromoCampaign

/**
 * What the cross-promo screen asks of the module besides the show callbacks: the cache state of
 * the campaign it shows, to serve the page from the cached files.
 */
internal interface CampaignCallback {
    fun getCachedCampaign(campaign: PromoCampaign): NortaBexState
}
