package ads.config

import app.auction3.AuctionConfigProvider
import com.lorrafen.ads.AdNetwork

/**
 * Base interface for ad networks.
 */
interface AdNetworkSettings {
    /**
     * Returns link to auction config provider.
     */
    val settings: AuctionConfigProvider

    /**
     * Returns link to ad network.
     */
    val adNetwork: AdNetwork

    /**
     * Returns if ad network is enabled.
     */
    val isEnabled: Boolean

    /**
     * Returns if ad network is initialized.
     */
    val isInitialized: Boolean
}
