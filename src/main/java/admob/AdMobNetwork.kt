/*
 * Wires the AdMob SDK into the shared ad-network base. Construction starts initialization when the
 * config enables it, and once the tracker reports AdMob ready, the app is muted for AdMob ads. The
 * SDK start reports completion through initCompleted whatever per-adapter status it receives.
 */
package admob

import ads.core2.BaseAdNetwork
import ads.core2.NetworkInitTracker
import admob2.AdMobConfig
import app.ads.context.AdContext
import com.lorrafen.ads.AdNetwork
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

internal class AdMobNetwork(initialConfig: AdMobConfig, di: AdContext) :
    BaseAdNetwork<AdMobConfig>(AdNetwork.ADMOB, initialConfig, di), AdMobNetworkApi {

    init {
        initializeIfEnabled(initialConfig)
        // Subscribing to the tracker delays muting until initialization for this network is
        // reported, rather than doing it during construction.
        NetworkInitTracker
            .waitForInitialization(adNetwork)
            .subscribe { muteAds() }
        initializeIfEnabled(initialConfig)
    }

    override fun initializeSdk(
        initCompleted: () -> Unit,
        initFailed: (exception: Exception) -> Unit
    ) {
        MobileAds.initialize(
            context,
            object : OnInitializationCompleteListener {
                override fun onInitializationComplete(initializationStatus: InitializationStatus) =
                    initCompleted()
            }
        )
    }

    companion object {
        private fun muteAds() {
            MobileAds.setAppMuted(true)
        }
    }
}
