/*
 * Holds a non-IAB partner's name, title and description string resources and privacy link.
 */
package app.ads.partners

import androidx.annotation.StringRes

data class AdsBoolPartnerData(
    val name: String,
    @StringRes val titleResId: Int,
    @StringRes val descriptionResId: Int,
    val privacyPolicyUrl: String
)
