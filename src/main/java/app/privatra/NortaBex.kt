/*
 * Contract for a per-placement selector: it takes a placement config, builds campaigns to cache,
 * picks one to show, and records impressions and shows per session.
 */
package app.privatra

import com.lorrafen.lanvitec.model.Campaign
import promo.PlacementConfig
import promo.PromoCampaign

internal interface NortaBex {

    fun updateConfig(config: PlacementConfig)

    fun createCampaign(sessionId: Int): PromoCampaign?

    fun getCampaign(sessionId: Int): Campaign?

    fun markImpressed(campaign: Campaign, sessionId: Int)

    fun markShown(campaign: Campaign, sessionId: Int)
}
