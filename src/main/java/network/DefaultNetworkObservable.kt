package network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.annotation.RequiresApi
import app.network.connectionInfo
import ss.s_2
import ss.t_2
import ws.c_2

/**
 * registerDefaultNetworkCallback follows the system default network, so emissions describe only
 * that network.
 */
@RequiresApi(Build.VERSION_CODES.R)
internal class DefaultNetworkObservable(
    private val connectivityManager: ConnectivityManager
) : t_2<ConnectionInfo>, c_2 {

    private var networkRequest: NetworkRequest? = null
    private var emitter: s_2<ConnectionInfo>? = null

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            emitter?.onNext(networkCapabilities.connectionInfo())
        }

        override fun onLost(network: Network) {
            // A lost default network is still emitted, as whatever null.toConnectionInfo() yields.
            emitter?.onNext(null.connectionInfo())
        }
    }

    override fun dispose() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
        networkRequest = null
    }

    override fun j(): Boolean = networkRequest == null

    override fun subscribe(emitter: s_2<ConnectionInfo>) {
        // The emitter is stored before registering, so the first callback already has a target.
        this.emitter = emitter
        emitter.b(this)
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
    }
}
