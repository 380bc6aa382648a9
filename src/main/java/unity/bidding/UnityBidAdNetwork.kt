/*
 * Ad network settings that take the enabled flag from the config and the initialized flag from the
 * Unity wrapper.
 */
package unity.bidding

import ads.config.AdNetworkSettings
import com.lorrafen.ads.AdNetwork
import unity2.UnityProvider
import eltanex.EltaNexConfig

abstract class UnityBidAdNetwork(
    val unityWrapper: UnityProvider
) : AdNetworkSettings {

    override val adNetwork: AdNetwork
        get() = AdNetwork.UNITY_DALVAVEL

    abstract val config: EltaNexConfig

    override val isEnabled: Boolean
        get() = config.isEnabled

    override val isInitialized: Boolean
        get() = unityWrapper.isInitialized

    fun findBucketForPrice(price: Double): Pair<Double, String>? {
        // Takes the first entry in map order whose key is at least the price. With keys 1.0 and
        // 2.5, a price of 2.0 gives 2.5, and a price above every key gives null.
        return config.placements.entries.firstOrNull { price <= it.key }?.let {
            Pair(it.key, it.value)
        }
    }
}
