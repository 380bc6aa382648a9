/*
 * Turns vendor list data into consent bitsets: all rejected, all accepted, or an old state carried
 * onto a new list by consent status.
 */
package app.consent.model

import consent.gdpr.ConsentStatus2 as ConsentStatus

interface VendorListStateResolver {

    fun rejectAll(vendorListData: VendorListData): VendorListStateInfo

    fun acceptAll(vendorListData: VendorListData): VendorListStateInfo

    fun update(
        state: ConsentStatus,
        oldInfo: VendorListStateInfo,
        newVendorListData: VendorListData
    ): VendorListStateInfo

}
