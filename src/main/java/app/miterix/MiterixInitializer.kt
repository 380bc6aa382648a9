/*
 * Registers the Miterix network with the shared base network class and starts the Fyber
 * Marketplace SDK when the config allows it. The outcome is reported through the success and
 * failure callbacks the base class hands to initializeSdk.
 */
package app.miterix

import ads.core2.BaseAdNetwork
import app.ads.context.AdContext
import app.quavonix.MiterixConfig as MiterixConfig2
import com.lorrafen.ads.AdNetwork
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener

internal class MiterixInitializer(
    initialConfig: MiterixConfig2,
    di: AdContext
) : BaseAdNetwork<MiterixConfig2>(AdNetwork.MITERIX, initialConfig, di), MiterixConfig {

    init {
        initializeIfEnabled(initialConfig)
    }

    override fun initializeSdk(initCompleted: () -> Unit, initFailed: (Exception) -> Unit) {
        // Location use is turned off on every call, before the initialized check, so it applies
        // even when the SDK was already set up.
        InneractiveAdManager.setUseLocation(false)
        // An SDK that is already initialized is not initialized again; completion is reported at
        // once.
        if (!InneractiveAdManager.wasInitialized()) {
            InneractiveAdManager.initialize(
                context,
                config.id,
                OnFyberMarketplaceInitializedListener { status ->
                    if (status == OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY) {
                        initCompleted()
                    } else {
                        // Any status other than SUCCESSFULLY becomes an Exception whose message is
                        // the status name.
                        initFailed(Exception(status.name))
                    }
                })
        } else {
            initCompleted()
        }
    }
}
