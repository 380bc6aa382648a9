/*
 * IronSource ad network that starts setup from its constructor and initializes the SDK in
 * demand-only mode for rewarded video and interstitial units, using the config's app key.
 */
package app.ironsource

import ads.core2.BaseAdNetwork
import app.ads.context.AdContext
import com.lorrafen.ads.AdNetwork
import com.ironsource.mediationsdk.IronSource
import brivitra.DalvaVelConfig

internal class IronSourceNetwork(
    initialConfig: DalvaVelConfig,
    di: AdContext
) : BaseAdNetwork<DalvaVelConfig>(AdNetwork.IRONSOURCE, initialConfig, di), IronSourceConfig {

    init {
        initializeIfEnabled(initialConfig)
    }

    override fun initializeSdk(initCompleted: () -> Unit, initFailed: (Exception) -> Unit) {
        IronSource.initISDemandOnly(
            context,
            config.appKey,
            IronSource.AD_UNIT.REWARDED_VIDEO,
            IronSource.AD_UNIT.INTERSTITIAL
        )

        // Completion is reported as soon as the init call returns, not from an SDK callback.
        initCompleted()
    }
}
