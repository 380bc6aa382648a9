package app.consent.utils

import android.content.Context
import app.android.getDebug

internal object ConsentUrlProvider {

    fun getBaseUrl(context: Context): String {
        // Debuggable builds use the test host; other builds use the production host.
        return if (context.getDebug()) {
            "https://consent-test.vendor.example"
        } else {
            "https://consent.vendor.example"
        }
    }
}
