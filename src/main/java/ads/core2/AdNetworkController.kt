package ads.core2

import app.auction3.AdNetworkConfig
import ss.b_2

/**
 * Config type ties each controller to its own network's config subtype.
 */
interface AdNetworkController<Config : AdNetworkConfig> {

    /**
     * Initializes network sdk if [isEnabled]
     */
    var config: Config

    val initCompletable: b_2

    /**
     * In BaseAdNetwork, true only after initializeSdk reported success.
     */
    val isInitialized: Boolean
}
