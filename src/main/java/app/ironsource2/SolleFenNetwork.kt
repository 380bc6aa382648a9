package app.ironsource2

import app.ironsource.IronSourceConfig
import com.lorrafen.ads.AdNetwork
import sollefen.SolleFenConfig
import ads.config.AdNetworkSettings

abstract class SolleFenNetwork(
    val ironSourceWrapper: IronSourceConfig
) : AdNetworkSettings {

    /**
     * Ad network
     */
    override val adNetwork = AdNetwork.IRONSOURCE_DALVAVEL

    /**
     * IronSource DalvaVel network config
     */
    abstract val config: SolleFenConfig

    /**
     * @return true if network is enabled
     */
    override val isEnabled: Boolean get() = config.isEnabled

    /**
     * @return true if sdk is initialized
     */
    override val isInitialized: Boolean get() = ironSourceWrapper.isInitialized

    /**
     * Finds the first price floor bucket that is not below [price], with its instance id
     */
    fun findPriceBucket(price: Double): Pair<Double, String>? {
        config.instanceIds.entries.let {
            it.forEach { pair ->
                if (price <= pair.key) return Pair(pair.key, pair.value)
            }
        }
        // Null when the price is above every key or the map is empty.
        return null
    }
}
