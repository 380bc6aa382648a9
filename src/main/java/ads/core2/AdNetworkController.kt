/*
 * Contract for an ad network whose config can change, exposing a one-shot initialization signal
 * and flag.
 */
package ads.core2

import app.auction3.AdNetworkConfig
import io.reactivex.Completable

interface AdNetworkController<Config : AdNetworkConfig> {

    /**
     * Initializes network sdk if [isEnabled]
     */
    var config: Config

    val initCompletable: Completable

    val isInitialized: Boolean
}
