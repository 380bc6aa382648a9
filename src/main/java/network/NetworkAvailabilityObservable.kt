package network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import ss.s_2
import ss.t_2
import ws.c_2

internal class NetworkAvailabilityObservable(
    private val connectivityManager: ConnectivityManager
) : t_2<Unit>, c_2 {

    private var networkRequest: NetworkRequest? = null
    private var emitter: s_2<Unit>? = null

    /**
     * Availability and loss both emit Unit. Subscribers learn only that something changed, not the
     * new state.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            emitter?.onNext(Unit)
        }

        override fun onLost(network: Network) {
            emitter?.onNext(Unit)
        }
    }

    override fun dispose() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
        networkRequest = null
    }

    override fun j(): Boolean = networkRequest == null

    override fun subscribe(emitter: s_2<Unit>) {
        this.emitter = emitter
        emitter.b(this)

        // Only networks with the internet capability trigger these callbacks.
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        // Stored so j() reports not disposed until dispose() clears it.
        this.networkRequest = networkRequest
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
    }
}
