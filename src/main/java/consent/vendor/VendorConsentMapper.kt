package consent.vendor

import app.ads.partners.AdsIabPartnerData
import app.consent.model.VendorListData
import app.consent.model.VendorListStateInfo

/**
 * Computes consent map of ad partners from the vendor list and its consent state.
 */
object VendorConsentMapper {
    /**
     * Computes consent map of the ad partners in [iabPartnerList] that are present in [vendorListData],
     * using the consent state of [vendorListStateInfo].
     */
    fun computeConsents(
        iabPartnerList: List<AdsIabPartnerData>,
        vendorListData: VendorListData,
        vendorListStateInfo: VendorListStateInfo,
    ): Map<String, Boolean> = iabPartnerList.mapNotNull { vendor ->
        vendorListData.vendors.find { it.id == vendor.vendorId }?.let { vendorListVendor ->
            vendor.name to resolveLegIntConsent(
                vendorListStateInfo.vendors.contains(vendor.vendorId),
                vendorListStateInfo.legIntVendors.contains(vendor.vendorId),
                vendorListVendor.legitimateInterestPurposes.size
            )
        }
    }.toMap()

    /**
     * Vendor consent is required first. A vendor with no legitimate-interest purposes needs
     * nothing more; otherwise its legitimate-interest consent decides. Example: consent true,
     * leg-int false, 2 purposes gives false; with 0 purposes, true.
     */
    fun resolveLegIntConsent(hasVendorConsent: Boolean, hasLegIntVendorConsent: Boolean, legIntPurposesCount: Int): Boolean {
        return when {
            // Without vendor consent, the purpose count and leg-int state are never consulted.
            !hasVendorConsent -> false
            legIntPurposesCount == 0 -> true
            else -> hasLegIntVendorConsent
        }
    }
}
