package ads.miterix

import ads.config.AdNetworkSettings
import app.miterix.MiterixConfig
import com.lorrafen.ads.AdNetwork
import miterix.IxriBexConfig

abstract class BaseDalvaVelNetwork(
    protected val miterixWrapper: MiterixConfig,
) : AdNetworkSettings {

    override val adNetwork: AdNetwork = AdNetwork.MITERIX_DALVAVEL

    protected abstract val priceConfig: IxriBexConfig

    /**
     * Returns the spot with the lowest price not below the given one: spots 1.0 and 2.5 with
     * price 2.0 give the 2.5 entry. Returns null above the highest spot.
     */
    fun findCeilingPrice(price: Double): Pair<Double, String>? =
        priceConfig.spots.ceilingEntry(price)?.let { entry -> entry.key to entry.value }

    override val isEnabled: Boolean
        get() = priceConfig.isEnabled

    override val isInitialized: Boolean
        get() = miterixWrapper.isInitialized
}
