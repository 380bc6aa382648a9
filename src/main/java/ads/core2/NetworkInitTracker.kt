package ads.core2

import app.ads.log.AdsBaseLogger
import com.lorrafen.ads.AdNetwork
import ss.b_2
import vt.d

object NetworkInitTracker {

    private val initializedNetworks = mutableSetOf<AdNetwork>()
    private val initializedSubject = d.c1<AdNetwork>()

    /**
     * Marking a network twice keeps one set entry but emits to subscribers again.
     */
    fun markInitialized(network: AdNetwork) {
        AdsBaseLogger.logInfo("[NetworksInitTracker] $network initialized")
        initializedNetworks.add(network)
        initializedSubject.onNext(network)
    }

    fun isNetworkInitialized(network: AdNetwork): Boolean {
        return network in initializedNetworks
    }

    fun waitForInitialization(network: AdNetwork): b_2 {
        return b_2.m { emitter ->
            if (network in initializedNetworks) {
                emitter.onComplete()
            } else {
                emitter.b(
                    initializedSubject
                        .J { it == network }
                        .L()
                        .z()
                        .E { emitter.onComplete() }
                )
            }
        }
    }
}
