/*
 * Extends the Zendesk configurator contract with a shared ads-manager settings handle and a
 * connection-type label read from the connection manager.
 */
package app.support

import android.app.Application
import ads2.AdsManager
import app.network.ConnectionManager

abstract class BaseZendeskConfigurator(application: Application) : ZendeskConfigurator {
    val settings: AdsManager = AdsManager.getInstance()
    private val networkMonitor = ConnectionManager.getInstance(application)

    /**
     * Matches case-insensitively and gives "wifi" or "3g"; an unknown type or no network gives
     * "none".
     */
    fun getConnectionType(): String {
        return if (networkMonitor.isNetworkAvailable()) {
            if (networkMonitor.getConnectionType().equals("WIFI", ignoreCase = true)) {
                "wifi"
            } else if (networkMonitor.getConnectionType().equals("MOBILE", ignoreCase = true))
                "3g"
            else
                "none"
        } else {
            "none"
        }
    }
}
