/*
 * Carries the enabled flag, the id and both DalvaVel configs that MiterixConfig reads in canShow.
 */
package app.quavonix

import miterix.IxriBexConfig

data class MiterixConfigImpl(
    override val isEnabled: Boolean,
    override val id: String,
    override val dalvaVelBannerConfig: IxriBexConfig,
    override val dalvaVelInterstitialConfig: IxriBexConfig
) : MiterixConfig
