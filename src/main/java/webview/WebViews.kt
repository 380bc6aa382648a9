package webview

import android.view.ViewGroup
import android.webkit.WebView

/**
 * Stops the page and, with [detach], takes the WebView out of its parent, so the WebView's own
 * destroy() that follows runs on a view that is no longer attached to the window.
 */
fun WebView.destroy(detach: Boolean) {
    stopLoading()
    if (detach) {
        (parent as? ViewGroup)?.removeView(this)
    }
}
