/*
 * Callback that receives each failure to cache a campaign, together with its cause.
 */
package promo.cache

import promo.PromoCampaign

internal interface CacheErrorListener {

    fun onCacheError(campaign: PromoCampaign, error: Throwable)
}
