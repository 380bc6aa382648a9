/*
 * Derives a connection type label and an availability flag from ConnectivityManager. On API 30 and
 * later both come from the active network's NetworkCapabilities. Earlier versions use the
 * deprecated NetworkInfo instead. No active network yields "none" and false.
 */
package app.network

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.annotation.RequiresApi
import network.ConnectionInfo

val ConnectivityManager.connectionType: String
    get() {
        // Below API 30 the capabilities stay null, and the legacy typeName, such as "WIFI" or
        // "MOBILE", is used instead.
        val networkCapabilities = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getNetworkCapabilities(activeNetwork)
        } else {
            null
        }
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            networkCapabilities?.connectionType ?: "none"
        } else {
            activeNetworkInfo?.typeName ?: "none"
        }
    }

val ConnectivityManager.isNetworkAvailable: Boolean
    get() {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val network = activeNetwork
            val networkCapabilities = getNetworkCapabilities(network)
            networkCapabilities?.isNetworkAvailable ?: false
        } else {
            val networkInfo = activeNetworkInfo
            networkInfo != null && networkInfo.isConnected
        }
    }

@get:RequiresApi(Build.VERSION_CODES.R)
val NetworkCapabilities.isNetworkAvailable: Boolean
    get() = hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
        hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

@RequiresApi(Build.VERSION_CODES.R)
internal fun NetworkCapabilities?.connectionInfo(): ConnectionInfo {
    // Null capabilities, as when there is no active network, give an unavailable record with type
    // "none".
    return if (this != null) {
        ConnectionInfo(
            isNetworkAvailable = isNetworkAvailable,
            connectionType = connectionType
        )
    } else {
        ConnectionInfo(
            isNetworkAvailable = false,
            connectionType = "none"
        )
    }
}

@get:RequiresApi(Build.VERSION_CODES.R)
val NetworkCapabilities?.connectionType: String
    get() {
        var type: String? = null
        if (this != null) {
            // The first match wins in this order, so a network with both Wi-Fi and cellular
            // transports is labelled wifi. Transports not listed here, such as USB, leave type
            // null and end as "none".
            when {
                hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> type = "wifi"
                hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> type = "mobile"
                hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> type = "ethernet"
                hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> type = "bluetooth"
                hasTransport(NetworkCapabilities.TRANSPORT_VPN) ||
                    hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) ||
                    hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN) -> type = "other"
            }
        }
        if (type == null) {
            type = "none"
        } else {
            // VPN adds a suffix to whatever matched: a VPN over Wi-Fi gives wifi_vpn, and a
            // VPN-only network gives other_vpn.
            if (this != null && hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                type += "_vpn"
            }
        }
        return type
    }
