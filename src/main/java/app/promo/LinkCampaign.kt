/*
 * Promo campaign that also carries a custom campaign url parsed from JSON.
 */
package app.promo

import com.google.gson.annotations.SerializedName

open class LinkCampaign : PromoCampaign() {

    /** Custom campaign url*/
    @SerializedName("campaign_url") var campaignUrl: String? = null
}
