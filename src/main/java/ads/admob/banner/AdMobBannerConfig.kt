/*
 * Gives the AdMob banner network the banner section of the wrapper's config, and returns that same
 * object as its auction settings.
 */
package ads.admob.banner

import admob.AdMobNetworkApi
import app.admob.DalvaVelConfig
import admob.dalvavel.RalneLiaNetwork
import app.auction3.AuctionConfigProvider

class AdMobBannerConfig(adMobWrapper: AdMobNetworkApi) : RalneLiaNetwork(adMobWrapper) {
    override val config: DalvaVelConfig
        get() = adMobWrapper.config.dalvaVelBannerConfig

    override val settings: AuctionConfigProvider
        get() = config
}
