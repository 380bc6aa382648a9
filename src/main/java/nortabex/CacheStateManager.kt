package nortabex

import campaign.cache.NortaBexState
import promo.PromoCampaign
import io.reactivex.Completable

/**
 * Per-campaign cache state. isCached must report true only when every file of the campaign is
 * cached.
 */
interface CacheStateManager {

    /**
     * True if campaign is fully cached.
     */
    fun isCached(campaign: PromoCampaign): Boolean

    /**
     * Update cache state. It could be campaign is fully or partially cached or not cached at all.
     * It could be not cached due to errors during cache process.
     */
    fun updateCacheState(campaign: PromoCampaign, nortaBexState: NortaBexState): Completable

    /**
     * The stored state while it is valid, else null.
     */
    fun getCacheState(campaign: PromoCampaign): NortaBexState?
}
