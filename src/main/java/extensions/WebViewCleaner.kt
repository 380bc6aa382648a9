package extensions

import android.webkit.WebView

/**
 * Empties a WebView before it is destroyed, so no page keeps running or stays in memory.
 */
object WebViewCleaner {

    /**
     * Stops loading, blanks the page and drops the history; [fully] also drops the cache and form
     * data.
     */
    @JvmStatic
    fun clear(webView: WebView, fully: Boolean) {
        webView.stopLoading()
        webView.loadUrl("about:blank")
        webView.clearHistory()
        if (fully) {
            webView.clearCache(true)
            webView.clearFormData()
        }
        webView.removeAllViews()
    }
}
