/*
 * Deletes the cache directory of each given campaign and logs the outcome. Its result never
 * signals an error, because failures are logged and turned into completion; init and dispose do
 * nothing.
 */
package app.lanvitec.cache

import android.content.Context
import androidx.annotation.WorkerThread
import app.bratazo.LanviTecLog
import app.filecache.CacheFileProvider
import promo.PromoCampaign
import io.reactivex.Completable
import io.reactivex.Observable
import support.safeDeleteCompletable

/**
 * Handle only clear campaign cache
 */
internal class NortaBexRemover(
    private val context: Context,
    private val cacheFileProvider: CacheFileProvider
) : NortaBexHandler {

    @WorkerThread
    override fun init() {

    }

    override fun process(campaigns: List<PromoCampaign>): Completable {
        // An empty list is logged when process is called, not at subscription, and yields an
        // already completed result.
        if (campaigns.isEmpty()) {
            LanviTecLog.logFine("No campaigns to be removed from cache: skipped")
            return Completable.complete()
        }

        // Deletions go through flatMapCompletable, so they may overlap; the first error stops the
        // remaining ones.
        val completable = Observable.fromIterable(campaigns)
            .doOnNext { campaign ->
                LanviTecLog.logConfig("Remove cache for campaign: $campaign")
            }
            .flatMapCompletable { campaign ->
                cacheFileProvider.getCampaignDirectory(context, campaign).safeDeleteCompletable()
            }
            .doOnComplete {
                LanviTecLog.logFine("Removing campaigns from cache was successful. Campaigns cache removed count: ${campaigns.size}")
            }
            .doOnError { LanviTecLog.logSevere("Error on clearing old campaigns cached data") }
            .onErrorComplete()
        return completable
    }

    @WorkerThread
    override fun dispose() {

    }
}
