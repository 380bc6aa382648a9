package consent.gdpr

import app.ads.partners.AdsPartnerListStateInfo
import app.consent.model.VendorListStateInfo

/**
 * Data class containing [VendorListStateInfo] and [AdsPartnerListStateInfo] information.
 */
data class GdprConsentStateInfo(
    /**
     * State of the current [VendorListData].
     */
    val vendorListStateInfo: VendorListStateInfo? = null,
    /**
     * State of the current [AdsPartnerList].
     */
    val adsPartnerListStateInfo: AdsPartnerListStateInfo? = null
) {

    /**
     * Deep copies data class.
     *
     * @return [GdprConsentStateInfo] with copied underlying classes.
     */
    fun deepCopy(): GdprConsentStateInfo {
        // Null parts stay null. A non-null vendor list info is replaced by duplicate(), and a
        // non-null ads partner info by duplicate().
        return copy(
            vendorListStateInfo = vendorListStateInfo?.duplicate(),
            adsPartnerListStateInfo = adsPartnerListStateInfo?.duplicate()
        )
    }
}
