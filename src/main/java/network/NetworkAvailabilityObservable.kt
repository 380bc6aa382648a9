/*
 * Turns connectivity events for networks with internet capability into a stream of Unit ticks.
 * Both gaining and losing such a network emit the same value, so subscribers only learn that
 * something changed and must check the current state themselves. subscribe stores the emitter,
 * links this object as its Disposable, builds the request and registers the callback. dispose
 * unregisters the callback and clears the request.
 */
package network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable

internal class NetworkAvailabilityObservable(
    private val connectivityManager: ConnectivityManager
) : ObservableOnSubscribe<Unit>, Disposable {

    private var networkRequest: NetworkRequest? = null
    private var emitter: ObservableEmitter<Unit>? = null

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

    /**
     * The object reports disposed until subscribe stores a request, and again after dispose clears
     * it.
     */
    override fun isDisposed(): Boolean = networkRequest == null

    override fun subscribe(emitter: ObservableEmitter<Unit>) {
        this.emitter = emitter
        emitter.setDisposable(this)

        // The request only matches networks that advertise internet capability.
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        this.networkRequest = networkRequest
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
    }
}
