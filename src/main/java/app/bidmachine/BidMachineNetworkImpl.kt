/*
 * Adapts the BidMachine SDK to BaseAdNetwork. Construction runs initializeIfEnabled with the
 * initial config. initializeSdk either reports completion at once, when BidMachine is already
 * initialized, or starts initialization with the context and config.sellerId.
 */
package app.bidmachine

import ads.core2.BaseAdNetwork
import app.ads.context.AdContext
import app.bidmachine2.BidMachineConfig
import com.lorrafen.ads.AdNetwork
import io.bidmachine.BidMachine

internal class BidMachineNetworkImpl(
    initialConfig: BidMachineConfig,
    di: AdContext
) : BaseAdNetwork<BidMachineConfig>(
    AdNetwork.BIDMACHINE,
    initialConfig,
    di
), BidMachineNetwork {

    init {
        initializeIfEnabled(initialConfig)
    }

    override fun initializeSdk(initCompleted: () -> Unit, initFailed: (Exception) -> Unit) {
        if (BidMachine.isInitialized()) {
            initCompleted()
        } else {
            BidMachine.initialize(context, config.sellerId) {
                initCompleted()
            }
        }
    }
}
