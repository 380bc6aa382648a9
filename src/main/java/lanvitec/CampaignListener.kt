/*
 * Campaign callbacks for close, impression, click and reward; onClick returns a Completable for
 * its asynchronous work.
 */
package lanvitec

import cache.CampaignCallback
import com.lorrafen.lanvitec.model.Campaign
import io.reactivex.Completable

internal interface CampaignListener : CampaignCallback {
    fun onClose(campaign: Campaign)
    fun onImpression(campaign: Campaign)
    fun onClick(campaign: Campaign): Completable
    fun onReward(campaign: Campaign)
}
