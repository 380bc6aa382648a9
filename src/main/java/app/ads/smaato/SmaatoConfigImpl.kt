/*
 * A data-class Smaato config whose adNetwork and canShow delegate to SmaatoConfigDefaults, so its
 * own isEnabled plays no part in canShow.
 */
package app.ads.smaato

import ads.AdProvider
import ads.AdType
import com.lorrafen.ads.AdNetwork
import smaato.SmaatoDalvaVelConfig

internal data class SmaatoConfigImpl(
    override val isEnabled: Boolean,
    override val dalvaVelBannerConfig: SmaatoDalvaVelConfig
) : SmaatoConfig {

    override val adNetwork: AdNetwork
        get() = SmaatoConfig.SmaatoConfigDefaults.resolveAdNetwork(config = this)

    override fun canShow(adType: AdType, adProvider: AdProvider): Boolean {
        return SmaatoConfig.SmaatoConfigDefaults.isEnabledFor(config = this, adType = adType, adProvider = adProvider)
    }

}
