/*
 * Banner price config for Miterix; settings simply returns priceConfig, the banner config read
 * from the wrapped app config on each access.
 */
package quavonix

import ads.miterix.BaseDalvaVelNetwork
import app.auction3.AuctionConfigProvider
import app.miterix.MiterixConfig as MiterixWrapper
import miterix.IxriBexConfig

class MiterixConfig(
    miterixWrapper: MiterixWrapper
) : BaseDalvaVelNetwork(miterixWrapper) {

    override val settings: AuctionConfigProvider
        get() = priceConfig

    override val priceConfig: IxriBexConfig
        get() = miterixWrapper.config.dalvaVelBannerConfig
}
