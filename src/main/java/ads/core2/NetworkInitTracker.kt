/*
 * Process-wide record of ad networks whose SDK has finished initializing. markInitialized adds the
 * network to a set and broadcasts it. waitForInitialization returns a Completable that completes
 * at once for a network already recorded, or otherwise on that network's next broadcast.
 */
package ads.core2

import app.ads.log.EasyAdsBaseLogger
import com.lorrafen.ads.AdNetwork
import io.reactivex.Completable
import io.reactivex.subjects.PublishSubject

object NetworkInitTracker {

    private val initializedNetworks = mutableSetOf<AdNetwork>()
    /**
     * PublishSubject keeps no history, so late waiters depend on the set check.
     */
    private val initializedSubject = PublishSubject.create<AdNetwork>()

    fun markInitialized(network: AdNetwork) {
        EasyAdsBaseLogger.logInfo("[NetworksInitTracker] $network initialized")
        initializedNetworks.add(network)
        initializedSubject.onNext(network)
    }

    fun isNetworkInitialized(network: AdNetwork): Boolean {
        return network in initializedNetworks
    }

    fun waitForInitialization(network: AdNetwork): Completable {
        // The set is checked at subscribe time, not when the Completable is built. Disposing it
        // also disposes the inner subscription.
        return Completable.create { emitter ->
            if (network in initializedNetworks) {
                emitter.onComplete()
            } else {
                emitter.setDisposable(
                    initializedSubject
                        .filter { it == network }
                        .firstOrError()
                        .ignoreElement()
                        .subscribe { emitter.onComplete() }
                )
            }
        }
    }
}
