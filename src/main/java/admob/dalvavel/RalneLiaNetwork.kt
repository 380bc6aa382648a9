package admob.dalvavel

import admob.AdMobNetworkApi
import app.admob.DalvaVelConfig
import ads.config.AdNetworkSettings
import com.lorrafen.ads.AdNetwork

abstract class RalneLiaNetwork(
        val adMobWrapper: AdMobNetworkApi
) : AdNetworkSettings {

    override val adNetwork: AdNetwork = AdNetwork.ADMOB_DALVAVEL
    override val isInitialized: Boolean
        get() = adMobWrapper.isInitialized
    abstract val config: DalvaVelConfig

    override val isEnabled: Boolean
        get() = config.isEnabled

    /** Returns the first ad unit whose price is not below [price], or null if there is none. */
    fun findAdUnitForPrice(price: Double): Pair<Double, String>? {
        // Scans in the map's iteration order. With ascending keys 0.5, 1.0 and 2.0, a price of 0.8
        // yields the 1.0 unit and 2.5 yields null.
        return config.adUnitIds.firstNotNullOfOrNull {
            it.takeIf { price <= it.key }
        }?.let {
            Pair(it.key, it.value)
        }
    }

}
