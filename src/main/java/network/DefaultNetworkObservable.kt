/*
 * Wraps the system default-network callback as an RxJava source of ConnectionInfo. subscribe
 * stores the emitter, hands this object to it as its Disposable and then registers the callback.
 * Capability changes and loss are turned into ConnectionInfo values through the connectionInfo
 * extension. dispose unregisters the callback and clears the emitter, which is also the state that
 * isDisposed reads.
 */
package network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.annotation.RequiresApi
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable
import app.network.connectionInfo

/**
 * registerDefaultNetworkCallback is only used here behind this API level requirement.
 */
@RequiresApi(Build.VERSION_CODES.R)
internal class DefaultNetworkObservable(
    private val connectivityManager: ConnectivityManager
) : ObservableOnSubscribe<ConnectionInfo>, Disposable {

    private var networkRequest: NetworkRequest? = null
    private var emitter: ObservableEmitter<ConnectionInfo>? = null

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        // Each capability change of the default network is mapped to a new ConnectionInfo and
        // pushed to the current subscriber.
        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            emitter?.onNext(networkCapabilities.connectionInfo())
        }

        override fun onLost(network: Network) {
            // On loss there are no capabilities, so the value comes from the extension applied to
            // null.
            emitter?.onNext(null.connectionInfo())
        }
    }

    override fun dispose() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
        networkRequest = null
        emitter = null
    }

    /**
     * The object counts as disposed before subscribe and after dispose, because in both cases no
     * emitter is held.
     */
    override fun isDisposed(): Boolean = emitter == null

    override fun subscribe(emitter: ObservableEmitter<ConnectionInfo>) {
        this.emitter = emitter
        // The disposable is set before registering, so that disposing the stream later unregisters
        // the callback.
        emitter.setDisposable(this)
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
    }
}
