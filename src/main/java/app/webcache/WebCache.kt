/*
 * Resolves campaign URLs through a WebView that callers prepare and dispose off the main thread.
 */
package app.webcache

import android.graphics.Point

import androidx.annotation.WorkerThread

import promo.PromoCampaign

import io.reactivex.Single

interface WebCache {
    fun resolveUrls(campaign: PromoCampaign): Single<List<String>>

    @WorkerThread
    fun prepareWebView(resolution: Point)

    @WorkerThread
    fun dispose()
}
