package app.consent.model

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData

data class VendorData(
    val id: Int,
    val name: String,
    val purposes: List<PurposeData>,
    val legitimateInterestPurposes: List<PurposeData>,
    val specialPurposes: List<PurposeData>,
    val features: List<PurposeData>,
    val policyUrl: String,
    val deletedTimestamp: Long?,
) {
    /**
     * True when the vendor isn't deleted, declares at least one purpose or feature, and all of its purposes and
     * legitimate interest purposes are among the known ids.
     */
    fun hasUnsupportedPurposes(): Boolean {
        // A non-null deletedTimestamp always yields false. Empty lists pass the none checks. A
        // legitimate interest purpose with id 1 yields false, because vendorIdsExceptFirst omits
        // it.
        if (deletedTimestamp == null && (purposes.isNotEmpty()
                    || legitimateInterestPurposes.isNotEmpty()
                    || specialPurposes.isNotEmpty()
                    || features.isNotEmpty())
            && purposes.none {
                !allVendorIds.contains(it.purposeId)
            } && legitimateInterestPurposes.none {
                !vendorIdsExceptFirst.contains(it.purposeId)
            }
        ) {
            return true
        }
        return false
    }
}
