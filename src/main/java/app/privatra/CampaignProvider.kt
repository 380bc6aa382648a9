package app.privatra

import com.lorrafen.lanvitec.model.Campaign

/**
 * Supplies cross-promo campaigns. getCampaign returns null when nothing valid can be shown, and
 * isRewardedAvailable reflects that for rewarded campaigns.
 */
interface CampaignProvider {

    /**
     * Returns true if rewarded campaign is available for showing.
     */
    fun isRewardedAvailable(): Boolean

    /**
     * Mark campaign as impressed.
     */
    fun onImpressed(campaign: Campaign)

    /**
     * Returns campaign to show.
     *
     * @param isRewarded true for rewarded video campaign request
     */
    fun getCampaign(isRewarded: Boolean): Campaign?

    /**
     * Mark campaign as "show requested".
     */
    fun onShowRequested(campaign: Campaign)
}
