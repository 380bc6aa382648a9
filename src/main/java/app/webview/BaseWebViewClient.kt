/*
 * Bridges WebViewClient events to a WebViewCallback with log lines, and funnels both
 * shouldInterceptRequest overloads into one interceptRequest hook. The Lollipop overload also
 * reads the start offset of a Range header, so that subclasses can serve partial content.
 */
package app.webview

import android.graphics.Bitmap
import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import app.bratazo.LanviTecLog

/**
 * A WebViewCallback based callback for WebViewClient
 *
 * @param webViewCallback the callback listener
 */
internal abstract class BaseWebViewClient(
    private val webViewCallback: WebViewCallback
) : WebViewClient() {

    /**
     * Returning null lets the WebView load the request itself; subclasses override this to supply
     * a response.
     */
    open fun interceptRequest(url: String?, rangeStart: Int? = null): WebResourceResponse? = null

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        LanviTecLog.logFine("show: onPageStarted")
        webViewCallback.onPageStarted()
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        LanviTecLog.logFine("show: onPageFinished")
        webViewCallback.onPageFinished()
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        // On M and later the request-based overload below reports errors, and its super call can
        // pass main-frame errors on to this one, so the version check keeps onPageError from
        // firing twice.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LanviTecLog.logFine("show: onPageErrorReceived $description")
            webViewCallback.onPageError()
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        super.onReceivedError(view, request, error)
        LanviTecLog.logFine("show: onPageErrorReceived ${error.description}")
        // On M and later this runs for failed subresources too, not only for the main page.
        webViewCallback.onPageError()
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        url: String?
    ): WebResourceResponse? {
        LanviTecLog.logFine("show: shouldInterceptRequest: $url")
        return interceptRequest(url)
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        LanviTecLog.logFine("show: shouldInterceptRequest: ${request?.url}")
        return interceptRequest(request?.url?.toString(), getRangeStart(request))
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun getRangeStart(request: WebResourceRequest?): Int? {
        // Takes the number between "bytes=" and the first dash: "bytes=500-999" gives 500, while a
        // suffix range "bytes=-500" or a missing header gives null.
        return request
            ?.requestHeaders
            ?.get("Range")
            ?.substringAfter("bytes=")
            ?.substringBefore("-")
            ?.toIntOrNull()
    }
}
