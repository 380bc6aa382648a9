package app.consent.utils

import android.content.Context
import app.android.getDebug
import app.android.getMetaData

internal object ConsentUrlProvider {

    /**
     * Manifest meta-data that points the consent server at another host, such as the local
     * stand-in server on this machine for runs and tests.
     */
    const val BASE_URL_META_DATA = "com.lorrafen.consent.BASE_URL"

    fun getBaseUrl(context: Context): String {
        context.getMetaData(BASE_URL_META_DATA)?.let { return it }
        // Debuggable builds use the test host; other builds use the production host.
        return if (context.getDebug()) {
            "https://consent-test.vendor.example"
        } else {
            "https://consent.vendor.example"
        }
    }
}
