/*
 * Finds the URLs a promo campaign page requests by loading the campaign title as a URL in an
 * off-screen WebView and emitting each intercepted request into an RxJava stream. prepareWebView
 * must run before resolveUrls, and dispose after it. All three share the webView field, which is
 * touched only on the main thread. The stream completes when the campaign URL finishes loading. It
 * fails with a CacheException on a WebView error or after 60 seconds. If the subscriber disposes
 * early, it stops the WebView.
 */
package app.webcache

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.RequiresApi

import app.bratazo.LanviTecLog
import promo.PromoCampaign

import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

import promo.cache.CacheException

import io.reactivex.SingleSource
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single

import io.reactivex.android.schedulers.AndroidSchedulers


class WebViewCache(private val context: Context) : WebCache {

    /**
     * This is null before prepareWebView and after dispose. A resolveUrls call in that state fails
     * through requireNotNull in loadCampaign.
     */
    private var webView: WebView? = null

    /**
     * Distinct URLs are collected until the page completes. The 60-second timeout covers the whole
     * load, and mapTimeout turns only the timeout into a CacheException.
     */
    override fun resolveUrls(campaign: PromoCampaign): Single<List<String>> {
        return observeUrls(campaign.title)
            .toList()
            .map { it.toUrlList() }

            //Stop link resolving after 60 seconds
            .timeout(60, TimeUnit.SECONDS)
            .onErrorResumeNext { mapTimeout(it) }
    }

    /**
     * blockingAwait waits for work queued on the main thread, so calling this from the main thread
     * would block it indefinitely.
     */
    override fun prepareWebView(resolution: Point) {
        Completable
            .fromAction {
                configureWebView(resolution)
            }
            // WebView has to be used on the main thread
            .subscribeOn(AndroidSchedulers.mainThread())
            .blockingAwait()
    }

    override fun dispose() {
        Completable
            .fromAction { destroyWebView() }
            // WebView has to be used on the main thread
            .subscribeOn(AndroidSchedulers.mainThread())
            .blockingAwait()
    }

    private fun observeUrls(campaignUrl: String): Observable<String> {
        // Callbacks arrive on different threads: shouldInterceptRequest runs off the UI thread and
        // onPageFinished on it. serialize keeps emissions ordered, and distinct drops URLs
        // requested more than once.
        return Observable.create<String> { emitter -> loadCampaign(campaignUrl, emitter.serialize()) }
            .distinct()
            .subscribeOn(AndroidSchedulers.mainThread())
    }

    private fun destroyWebView() {
        webView?.destroy()
        webView = null
    }

    private fun configureWebView(resolution: Point) {
        webView = WebView(context).apply {
            // Caching is disabled so the page loads fresh. JavaScript is enabled so script-driven
            // requests also run, and layout sizes the view without attaching it to a window.
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.javaScriptEnabled = true
            layout(0, 0, resolution.x, resolution.y)
        }
    }

    private fun loadCampaign(
        campaignUrl: String,
        emitter: ObservableEmitter<String>
    ) {
        try {
            // If prepareWebView has not run, this throws, and the catch below sends the error to
            // the subscriber.
            val loadingView = requireNotNull(webView)
            loadingView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    LanviTecLog.logFine("cache: onPageFinished: $url")

                    // Pages other than the campaign URL finishing are ignored. The isDisposed
                    // check avoids signalling a subscriber that has already gone.
                    if (!emitter.isDisposed() && url == campaignUrl) {
                        // The campaign page is loaded, so the stream is complete
                        emitter.onComplete()
                    }
                }

                override fun onPageStarted(view: WebView, url: String, facIcon: Bitmap?) {
                    super.onPageStarted(view, url, facIcon)
                    LanviTecLog.logFine("cache: onPageStarted $url")
                }

                @RequiresApi(api = Build.VERSION_CODES.M)
                override fun onReceivedError(
                    view: WebView,
                    request: WebResourceRequest,
                    error: WebResourceError
                ) {
                    super.onReceivedError(view, request, error)
                    LanviTecLog.logFine("cache: onPageErrorReceived ${error.description}")
                    if (!emitter.isDisposed()) {
                        emitter.onError(CacheException(error.errorCode))
                    }
                }

                // The campaign URL itself is also emitted, and returning null for it lets the
                // WebView fetch that page normally.
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                override fun shouldInterceptRequest(
                    view: WebView,
                    request: WebResourceRequest?
                ): WebResourceResponse? {
                    // Every URL except the campaign URL gets an empty response
                    LanviTecLog.logFine("cache: shouldInterceptRequest: ${request?.url}")
                    request?.url?.let {
                        if (!emitter.isDisposed()) emitter.onNext(it.toString())
                    }
                    return if (request?.url?.toString() == campaignUrl) {
                        null
                    } else {
                        WebResourceResponse("", "", "".toByteArray().inputStream())
                    }
                }

                // This and the string-url shouldInterceptRequest below are the older callback
                // signatures, covering API levels without the request-based overloads.
                override fun onReceivedError(
                    view: WebView,
                    errorCode: Int,
                    description: String,
                    failingUrl: String
                ) {
                    super.onReceivedError(view, errorCode, description, failingUrl)
                    LanviTecLog.logFine("cache: onPageErrorReceived $description")
                    if (!emitter.isDisposed()) {
                        emitter.onError(CacheException(errorCode))
                    }
                }

                override fun shouldInterceptRequest(
                    view: WebView,
                    url: String?
                ): WebResourceResponse? {
                    // Every URL except the campaign URL gets an empty response
                    LanviTecLog.logFine("cache: shouldInterceptRequest: $url")
                    if (url != null && !emitter.isDisposed()) emitter.onNext(url)
                    return if (url == campaignUrl) {
                        null
                    } else {
                        WebResourceResponse("", "", "".toByteArray().inputStream())
                    }
                }
            }

            // If RX stream will be disposed the native webView should also be stopped
            emitter.setCancellable { loadingView.postStopWebView() }

            LanviTecLog.logFine("cache: load started url: $campaignUrl")
            // Loading starts only after the client and the cancel action are set, so no callback
            // can fire before the emitter is wired.
            loadingView.loadUrl(campaignUrl)
        } catch (e: Exception) {
            // Any setup or load failure ends the stream as an error instead of escaping to the
            // caller.
            emitter.onError(e)
        }
    }

    /**
     * Disposal can happen on any thread, such as the timeout's scheduler, so stopping is posted to
     * the view's thread.
     */
    private fun WebView.postStopWebView() {
        post {
            stopLoading()
            // Replace the client so the old one no longer reports to the emitter
            webViewClient = WebViewClient()
        }
    }

    /**
     * toList returns a new list copying the collected URLs.
     */
    private fun List<String>.toUrlList(): List<String> {
        return toList()
    }

    /**
     * Only a TimeoutException becomes CacheException(-8). Other errors, including WebView
     * CacheExceptions, pass through unchanged.
     */
    private fun mapTimeout(error: Throwable): SingleSource<List<String>> {
        return if (error is TimeoutException) {
            Single.error(CacheException(-8))
        } else {
            Single.error(error)
        }
    }
}
