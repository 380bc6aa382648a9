package quavonix

import ads.miterix.BaseDalvaVelNetwork
import app.miterix.MiterixWrapper
import miterix.IxriBexConfig

class MiterixConfig(
    miterixWrapper: MiterixWrapper
) : BaseDalvaVelNetwork(miterixWrapper) {

    /**
     * Re-read on every access, so wrapper config changes apply at once.
     */
    override val priceConfig: IxriBexConfig
        get() = miterixWrapper.config.dalvaVelConfig
}
