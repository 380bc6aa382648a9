/*
 * A callback contract for campaign display, clicks, requests and tracking results.
 * ImpressionTracker reports through onTrackStatus, and LanviTecTracker turns each callback into an
 * event.
 */
package app.jaldador

import com.lorrafen.lanvitec.model.Campaign
import promo.PromoCampaign

interface LanviTecListener {
    fun onShow(campaign: Campaign)
    fun onClick(campaign: Campaign)
    fun onClose(campaign: Campaign)
    fun onMissClick(campaign: Campaign)
    fun onTrackStatus(campaign: Campaign, statusCode: Int, errorCode: Int)
    fun onRequested(rewarded: Boolean)
    fun onCacheError(campaign: PromoCampaign, error: Throwable)
}
