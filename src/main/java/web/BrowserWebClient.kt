/*
 * Base WebViewClient that sends mailto: and tel: links to other apps instead of loading them, and
 * turns load failures into one abstract onError call with an ErrorType. Both URL-override
 * overloads go through handleMailOrTel. The error callbacks log through ConsentModule.instance,
 * and the ones that receive a request report only main-frame failures.
 */
package web

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import consent3.ConsentModule

abstract class BrowserWebClient : WebViewClient() {

    /**
     * The prefix match is case-sensitive, so "MAILTO:x" returns false and the WebView loads it
     * itself; true means an intent took the link and the WebView skips it.
     */
    fun handleMailOrTel(context: Context, url: String): Boolean {
        var handled = false
        if (url.startsWith("mailto:")) {
            // SENDTO opens a mail composer and DIAL only fills in the dialer, so no call is
            // placed.
            context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(url)))
            handled = true
        } else if (url.startsWith("tel:")) {
            context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(url)))
            handled = true
        }
        return handled
    }

    @TargetApi(23)
    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest?,
        error: WebResourceError
    ) {
        ConsentModule.instance.logWarning("[BrowserWebClient] onReceivedError:${error.errorCode}")
        // Detect if error occurred at the main frame request
        if (request != null && request.isForMainFrame) {
            onError(ErrorType.CONNECTION_ERROR)
        }
    }

    /**
     * The response status is not inspected; any HTTP error reported for the main frame becomes
     * HTTP_ERROR.
     */
    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest?,
        response: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, response)
        ConsentModule.instance.logWarning("[BrowserWebClient] onReceivedHttpError")
        // Detect if http error occurred at the main frame request
        if (request != null && request.isForMainFrame) {
            onError(ErrorType.HTTP_ERROR)
        }
    }

    override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
        return handleMailOrTel(webView.context, url)
    }

    @TargetApi(24)
    override fun shouldOverrideUrlLoading(
        webView: WebView,
        request: WebResourceRequest
    ): Boolean {
        return handleMailOrTel(webView.context, request.url.toString())
    }

    /**
     * This older overload gets no request, so every call is reported as a connection error.
     */
    @Suppress("DEPRECATION")
    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        ConsentModule.instance.logWarning("[BrowserWebClient] onReceivedError:$errorCode")
        onError(ErrorType.CONNECTION_ERROR)
    }

    abstract fun onError(errorType: ErrorType)
}
