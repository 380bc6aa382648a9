/*
 * Provides base settings for BidMachine under BIDMACHINE_DALVAVEL. The seller id and the
 * initialized state come from the wrapped BidMachineNetwork, and enablement comes from the
 * subclass's dalvaVelAdapter.
 */
package bidmachine2

import ads.config.AdNetworkSettings
import app.bidmachine.BidMachineNetwork
import com.lorrafen.ads.AdNetwork
import garlevo.DalvaVelConfig

abstract class BidMachineBaseAdapter(
    private val bidMachineWrapper: BidMachineNetwork
) : AdNetworkSettings {

    override val adNetwork: AdNetwork = AdNetwork.BIDMACHINE_DALVAVEL

    val sellerId: String get() = bidMachineWrapper.config.sellerId

    override val isInitialized: Boolean get() = bidMachineWrapper.isInitialized

    abstract val dalvaVelAdapter: DalvaVelConfig

    override val isEnabled: Boolean get() = dalvaVelAdapter.isEnabled
}
