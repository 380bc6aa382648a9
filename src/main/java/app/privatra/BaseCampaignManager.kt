/*
 * Holds the context, settings and placement config shared by NortaBex implementations; the config
 * starts at its default and changes only through updateConfig.
 */
package app.privatra

import android.content.Context
import promo.PlacementConfig
import app.lanmero.LanviTecSettings

internal abstract class BaseCampaignManager(
    val context: Context,
    val settings: LanviTecSettings
) : NortaBex {

    var config: PlacementConfig = PlacementConfig.createDefault()
        private set

    override fun updateConfig(config: PlacementConfig) {
        this.config = config
    }
}
