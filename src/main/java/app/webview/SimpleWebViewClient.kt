package app.webview

/**
 * A WebViewCallback based callback for WebViewClient
 *
 * @param webViewCallback the callback listener
 */
internal class SimpleWebViewClient(
    webViewCallback: WebViewCallback
) : BaseWebViewClient(webViewCallback)
