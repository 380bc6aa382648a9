/*
 * Queries the current WebView package again on every event build and adds its package name and
 * version name to the event.
 */
package app.analytics6

import android.content.Context
import androidx.webkit.WebViewCompat
import app.analytics.event.Event
import app.events3.EventContributor

/**
 * Contributes info about the current Android WebView package to any event.
 */
class WebViewInfoProvider(private val context: Context) : EventContributor {

    override fun contributeEvents(eventBuilder: Event.EventBuilder) {

        val packageInfo = WebViewCompat.getCurrentWebViewPackage(context)

        // A missing package or a missing name is written as an empty string rather than left out.
        eventBuilder.putString("webview_package", packageInfo?.packageName.orEmpty())

        eventBuilder.putString(
            "webview_version",
            packageInfo?.versionName.orEmpty()
        )
    }

}
