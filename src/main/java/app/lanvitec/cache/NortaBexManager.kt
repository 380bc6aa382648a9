/*
 * Pre-caches campaign content when the network is available. init prepares the URL collector's web
 * view with the real screen size and fixes the orientation. process then takes each campaign not
 * yet cached, deletes its directory, downloads its resolved inner URLs into new cache files and
 * saves a state record with a URL-to-file-name map and an error flag. A campaign's download error
 * is recorded and does not stop later campaigns; other errors are logged and turned into
 * completion.
 */
package app.lanvitec.cache

import android.content.Context
import android.graphics.Point
import androidx.annotation.WorkerThread
import app.android.getResolutionReal
import app.callback.CallbackRequest
import app.bratazo.LanviTecLog
import app.filecache.CacheFileProvider
import app.network.ConnectionManager
import app.webcache.WebCache
import campaign.cache.NortaBexState
import nortabex.CacheStateManager
import promo.PromoCampaign
import promo.cache.CacheErrorListener
import promo.cache.CacheException
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import support.safeDeleteCompletable
import support.writeResponseCompletable
import java.io.File
import java.util.Calendar

/**
 * Handle only caching. For cache removal init NortaBexRemover
 */
internal class NortaBexManager(
    private val requestManager: CallbackRequest,
    private val context: Context,
    private val cacheFileProvider: CacheFileProvider,
    private val nortaBexStateManager: CacheStateManager,
    private val cacheErrorHandler: CacheErrorListener,
    private val connectionManager: ConnectionManager,
    private val nortaBexUrlsCollector: WebCache,
    private val calendar: Calendar = Calendar.getInstance()
) : NortaBexHandler {

    /**
     * Falls back to 0×0 when the real resolution is unavailable, which init then treats as
     * portrait.
     */
    private val screenSize: Point = context.getResolutionReal() ?: Point(0, 0)
    /**
     * Stays UNKNOWN until init runs, and each saved state records the value held at that moment,
     * so init should come first.
     */
    private var orientation: NortaBexState.Orientation = NortaBexState.Orientation.UNKNOWN

    @WorkerThread
    override fun init() {
        nortaBexUrlsCollector.prepareWebView(screenSize)
        // Only a strictly wider screen is landscape; a square one counts as portrait.
        orientation = if (screenSize.x > screenSize.y) {
            NortaBexState.Orientation.LANDSCAPE
        } else {
            NortaBexState.Orientation.PORTRAIT
        }
    }

    /**
     * Return completeble which process current campaign list
     */
    override fun process(campaigns: List<PromoCampaign>): Completable {
        // Deferred so the network check and the campaign walk happen at subscription, not when
        // process is called.
        return Completable.defer {
            if (!connectionManager.isNetworkAvailable()) {
                Completable.complete()
                    .doOnComplete { LanviTecLog.logFine("Caching campaigns was skipped: no network connection") }
            } else {
                // Cached campaigns are dropped and each remaining one has its directory deleted
                // first; flatMapSingle may emit out of input order, while concatMapCompletable
                // caches one campaign at a time.
                Observable.fromIterable(campaigns)
                    .filter { campaign ->
                        !nortaBexStateManager.isCached(campaign)
                    }
                    .flatMapSingle { campaign ->
                        cacheFileProvider.getCampaignDirectory(context, campaign)
                            .safeDeleteCompletable()
                            .andThen(Single.just(campaign))
                    }
                    .concatMapCompletable { campaign ->
                        /*
                         * The state collects load errors and cached file names of the inner urls
                         * and is saved once all of them are processed.
                         */
                        var state = NortaBexState(
                            campaignId = campaign.id,
                            hasLoadErrors = false,
                            urlsToFileNamesMap = emptyMap(),
                            cacheTimestamp = calendar.timeInMillis,
                            orientation = orientation
                        )
                        // Copied into the state only at the end, whether every download finished
                        // or one failed.
                        val urlsToFileNamesMap = mutableMapOf<String, String>()

                        nortaBexUrlsCollector.resolveUrls(campaign)
                            .flattenAsObservable { it }
                            .concatMapCompletable { innerUrl ->
                                val cacheFile = cacheFileProvider.createCacheFile(context, campaign)
                                // Recorded before downloading, so a URL whose download fails still
                                // appears in the map.
                                urlsToFileNamesMap[innerUrl] = cacheFile.name

                                // Downloads run in order and the first failure stops the rest:
                                // with three URLs and the second failing, the map holds two
                                // entries, hasLoadErrors is true and the third URL is never
                                // fetched.
                                downloadInnerUrl(innerUrl, cacheFile)
                            }
                            .doOnError { error ->
                                state = state.copy(hasLoadErrors = true)
                                // Swallowed by onErrorComplete below, so the state is still saved
                                // and the next campaign proceeds.
                                cacheErrorHandler.onCacheError(campaign, error)
                            }
                            .onErrorComplete()
                            .doOnComplete {
                                // Runs on success and after a handled error; the save below is
                                // deferred so it reads this updated state rather than the initial
                                // one.
                                state = state.copy(
                                    urlsToFileNamesMap = urlsToFileNamesMap.toMap()
                                )
                            }
                            .andThen(
                                Completable.defer { nortaBexStateManager.updateCacheState(campaign, state) }
                            )
                    }
                    .doOnComplete {
                        // A failed deletion or state save is logged and turned into completion
                        // instead, skipping campaigns not yet handled.
                        LanviTecLog.logFine("Caching campaigns was successful. Campaigns count cached: ${campaigns.size}")
                    }
                    .doOnError { LanviTecLog.logSevereThrowable("Error on preCache campaigns data", it) }
                    .onErrorComplete()
            }
        }
    }

    @WorkerThread
    override fun dispose() {
        nortaBexUrlsCollector.dispose()
    }

    /**
     * Downloads [innerUrl] into [cacheFile] unless the file already exists.
     */
    private fun downloadInnerUrl(innerUrl: String, cacheFile: File): Completable {
        // Deferred so the file-existence check happens when this URL is reached in sequence.
        return Completable.defer {
            // An existing file is kept and counts as done without a request.
            if (!cacheFile.exists()) {
                requestManager.sendCallbackRequest(innerUrl)
                    .flatMapCompletable { response ->
                        if (response.isSuccessful) {
                            // The response is closed once writing its body ends.
                            cacheFile.writeResponseCompletable(response.body).doFinally {
                                // doFinally closes the response whether writing completes, fails
                                // or is disposed.
                                response.close()
                            }
                        } else {
                            // An unsuccessful response is closed without reading its body and
                            // fails with its response code.
                            response.close()
                            Completable.error(CacheException(response.code))
                        }
                    }
                    .doOnSubscribe { LanviTecLog.logInfo("Downloading LanviTec data: $innerUrl") }
                    .doOnComplete { LanviTecLog.logFine("Inner url successfully cached, url: $innerUrl, file: ${cacheFile.absolutePath}") }
                    .doOnError { LanviTecLog.logFine("Error during caching inner url, url: $innerUrl, error: ${it.message}") }

            } else {
                Completable.fromAction {
                    LanviTecLog.logFine("Can't cache inner url: file already exists")
                }
            }
        }
    }

}
