package app.promo

import com.google.gson.annotations.SerializedName

/** Cross-promo campaign with redirect.   */
internal class RedirectCampaign : PromoCampaign() {

    /** Custom CampaignUrl set up on the backend.   */
    @SerializedName("campaign_url") var campaignUrl: String? = null
}
