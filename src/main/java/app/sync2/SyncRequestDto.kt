/*
 * Data classes that form a sync request: app version, build number, OS version and module version,
 * plus consent data.
 */
package app.sync2

/**
 * consentEasyData may be null, while consentAdsData is always required.
 */
data class SyncRequestDto(
    val consentEasyData: ConsentEasyDto?,
    val consentAdsData: ConsentAdsDto,
    val appVersion: String,
    val buildNumber: String,
    val osVersion: String,
    val moduleVersion: String
) {
    data class ConsentEasyDto(
        val state: Int,
        val date: String
    )

    /**
     * The GDPR and CCPA blocks are each nullable. region and lat are plain integer codes.
     */
    data class ConsentAdsDto(
        val gdprData: GdprDto?,
        val ccpaData: CcpaDto?,
        val region: Int,
        val lat: Int
    ) {
        /**
         * The consent and legitimate-interest sets are carried as strings. adsPartnerListData maps
         * each partner key to an integer.
         */
        data class GdprDto(
            val vendorListVersion: Int,
            val language: String,
            val purposeConsents: String,
            val purposeLegitimateInterests: String,
            val vendorConsents: String,
            val vendorLegitimateInterests: String,
            val adsPartnerListData: Map<String, Int>,
            val date: String
        )

        data class CcpaDto(
            val isDoNotSellMyDataEnabled: Int,
            val date: String
        )
    }
}
