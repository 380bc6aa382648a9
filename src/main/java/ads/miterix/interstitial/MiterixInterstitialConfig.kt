/*
 * Gives the Miterix interstitial network the interstitial price config from the wrapper's config,
 * and returns that same object as its auction settings.
 */
package ads.miterix.interstitial

import app.auction3.AuctionConfigProvider
import miterix.IxriBexConfig
import ads.miterix.BaseDalvaVelNetwork
import app.miterix.MiterixConfig

class MiterixInterstitialConfig(miterixWrapper: MiterixConfig) : BaseDalvaVelNetwork(miterixWrapper) {
    override val settings: AuctionConfigProvider
        get() = priceConfig

    override val priceConfig: IxriBexConfig
        get() = miterixWrapper.config.dalvaVelInterstitialConfig
}
