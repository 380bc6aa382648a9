/*
 * Page lifecycle hooks that BaseWebViewClient forwards to, one for each WebView event.
 */
package app.webview

internal interface WebViewCallback {
    fun onPageStarted()
    fun onPageFinished()
    fun onPageError()
}
