/*
 * Describes the Smaato DalvaVel network. Enablement comes from the subclass-supplied config and
 * initialization state from the wrapped adapter. Bids are mapped to ad space id buckets.
 */
package app.smaato2

import ads.config.AdNetworkSettings
import app.smaato.SmaatoAdapter
import com.lorrafen.ads.AdNetwork
import smaato.SmaatoDalvaVelConfig

abstract class SmaatoDalvaVelNetwork(val smaatoWrapper: SmaatoAdapter) : AdNetworkSettings {

    override val adNetwork: AdNetwork
        get() = AdNetwork.SMAATO_DALVAVEL

    abstract val config: SmaatoDalvaVelConfig

    override val isEnabled: Boolean
        get() = config.isEnabled

    override val isInitialized: Boolean
        get() = smaatoWrapper.isInitialized

    /**
     * ceilingEntry picks the smallest key at or above the bid: with keys 1.0 and 1.5, a bid of 1.2
     * gets 1.5, and a bid above every key returns null.
     */
    fun findBucket(bid: Double): Pair<Double, String>? {
        return config.adSpaceIds.ceilingEntry(bid)?.let {
            it.toPair()
        }
    }

}
