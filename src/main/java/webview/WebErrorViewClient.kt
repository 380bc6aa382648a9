/*
 * Routes both the older and the newer WebViewClient error and URL-loading callbacks into two
 * abstract hooks, so a subclass handles each case once, whichever overload the platform calls.
 */
package webview

import android.annotation.TargetApi
import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

internal abstract class WebErrorViewClient : WebViewClient() {
    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(view: WebView,
                                 request: WebResourceRequest,
                                 error: WebResourceError) {
        handleErrorCode(error.errorCode)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldOverrideUrlLoading(view: WebView,
                                          request: WebResourceRequest): Boolean {
        // The hook's result is returned unchanged; true tells the WebView not to load the URL
        // itself.
        return handleUrl(request.url.toString())
    }

    override fun shouldOverrideUrlLoading(webView: WebView,
                                          url: String): Boolean {
        return handleUrl(url)
    }

    abstract fun handleErrorCode(errorCode: Int)

    abstract fun handleUrl(url: String): Boolean

    /**
     * Older error callback: only the code is forwarded, and the description and failing URL are
     * dropped.
     */
    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        handleErrorCode(errorCode)
    }
}
