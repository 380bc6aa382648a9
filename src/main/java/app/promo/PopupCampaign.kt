package app.promo

import com.google.gson.annotations.SerializedName

/**
 * Adds popup text fields to the base campaign. Each stays null when its key is absent.
 */
internal class PopupCampaign : PromoCampaign() {

    /** Cross-promo popup title.   */
    @SerializedName("title") var title: String? = null
    /** Cross-promo popup message.   */
    @SerializedName("message") var message: String? = null
    /** Cross-promo popup close button text.   */
    @SerializedName("close_btn") var closeButton: String? = null
    /** Cross-promo popup action button text.   */
    @SerializedName("action_btn") var actionButton: String? = null
}
