package app.promo

import com.google.gson.annotations.SerializedName

/**
 * Gson model. Every field is nullable because any key may be missing from the payload. Subclasses
 * add popup, redirect and link fields.
 */
open class PromoCampaign {

    /** Pause before the campaign start, sec. */
    @SerializedName("s_start")
    var startDelay: Int? = null
    /** Promo type of cross-promo campaign */
    @SerializedName("promo_type") var promoType: String? = null
    /** Unique id of the promo campaign */
    @SerializedName("promo_id")
    var promoId: String? = null
    /** Promo click interval for current campaign, sec.  */
    @SerializedName("s_interval")
    var interval: Int? = null
    /** Promo type display count for current campaign.  */
    @SerializedName("s_count") var count: Int? = null
    /** Target app package name.  */
    @SerializedName("app_package_name") var appPackageName: String? = null
    /** Click url.  */
    @SerializedName("click_url") var clickUrl: String? = null
    /** Impression url.   */
    @SerializedName("impression_url") var impressionUrl: String? = null
    /** Promo type popup close timer, sec.   */
    @SerializedName("close_timer") var closeTimer: Long? = null
}
