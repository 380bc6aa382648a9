package cache

import android.content.Context
import app.bratazo.LanviTecLog
import app.callback.CallbackRequest
import app.filecache.CacheFileProvider
import app.lanvitec.cache.NortaBexManager
import app.lanvitec.cache.NortaBexRemover
import app.network.ConnectionManager
import app.webcache.WebViewCache
import campaign.cache.NortaBexState
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import nortabex.FileCacheStateManager
import promo.PromoCampaign
import promo.cache.CacheErrorListener

/**
 * Joins the cache parts: NortaBexManager downloads, NortaBexRemover clears, FileCacheStateManager
 * keeps the per-campaign state. Caching and clearing run one batch at a time on a background
 * thread, since the URL collector blocks on the main thread.
 */
internal class CampaignCacheManager(
    callbackRequest: CallbackRequest,
    private val context: Context,
    cacheErrorListener: CacheErrorListener,
    connectionManager: ConnectionManager
) : CacheManager {

    private val cacheFileProvider = CacheFileProvider()
    private val stateManager = FileCacheStateManager(context, cacheFileProvider = cacheFileProvider)
    private val cacher = NortaBexManager(
        callbackRequest, context, cacheFileProvider, stateManager, cacheErrorListener, connectionManager,
        WebViewCache(context)
    )
    private val remover = NortaBexRemover(context, cacheFileProvider)

    override fun cache(campaigns: List<PromoCampaign>) {
        Completable.fromAction { cacher.init() }
            .andThen(cacher.process(campaigns))
            .doFinally { cacher.dispose() }
            .subscribeOn(Schedulers.single())
            .subscribe({}, { LanviTecLog.logSevereThrowable("Error on caching campaigns", it) })
    }

    override fun recycle(campaigns: List<PromoCampaign>) {
        remover.process(campaigns)
            .subscribeOn(Schedulers.single())
            .subscribe({}, { LanviTecLog.logSevereThrowable("Error on recycling campaigns", it) })
    }

    override fun isCached(campaign: PromoCampaign): Boolean = stateManager.isCached(campaign)

    /**
     * A campaign without a valid state gets an empty one, so every URL goes to the network.
     */
    override fun getCacheState(campaign: PromoCampaign): NortaBexState =
        stateManager.getCacheState(campaign)
            ?: NortaBexState(campaign.id, emptyMap(), true, 0L, NortaBexState.Orientation.UNKNOWN)
}
