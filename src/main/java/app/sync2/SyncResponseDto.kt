/*
 * Gson-mapped sync response whose consent_ads object defaults to null and carries nullable TCF and
 * CCPA strings.
 */
package app.sync2

import com.google.gson.annotations.SerializedName

data class SyncResponseDto(
    @SerializedName("consent_ads") val consentAdsData: ConsentAdsDto? = null
) {
    data class ConsentAdsDto(
        @SerializedName("tcf_string") var tcfString: String?,
        @SerializedName("ccpa_string") var ccpaString: String?
    )
}
