package app.consent.model

import gdpr.ConsentStatus

internal interface VendorListStateResolver {

    fun rejectAll(vendorListData: VendorListData): VendorListStateInfo

    fun acceptAll(vendorListData: VendorListData): VendorListStateInfo

    /**
     * Carries saved consent choices over to a newer vendor list under the given consent state.
     */
    fun update(
        state: ConsentStatus,
        oldInfo: VendorListStateInfo,
        newVendorListData: VendorListData
    ): VendorListStateInfo

}
