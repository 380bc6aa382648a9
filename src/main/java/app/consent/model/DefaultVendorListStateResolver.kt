/*
 * Builds and updates a user's consent state for a vendor list as four bitsets. rejectAll and
 * acceptAll both go through buildStateInfo, which sizes each bitset by the list's highest purpose
 * or vendor id and fills it via createBitSet. update rebuilds only the two vendor bitsets for a
 * new list, keeping the old purpose bitsets and deciding each vendor from the consent status and
 * the old bits.
 */
package app.consent.model

import consent3.ConsentModule
import consent.gdpr.ConsentStatus2 as ConsentStatus
import app.consent.utils.EasyBitSet

class DefaultVendorListStateResolver private constructor() : VendorListStateResolver {

    /**
     * With every flag false, all bitsets come back empty except vendors, which still gets the ids
     * from vendorIdsWithOnlyLegitimateInterest.
     */
    override fun rejectAll(vendorListData: VendorListData): VendorListStateInfo =
        buildStateInfo(
            vendorListData,
            false,
            false,
            false,
            false
        )

    /**
     * With every flag true, vendors takes the ids from vendorIdsWithLegitimatePurposes instead.
     */
    override fun acceptAll(vendorListData: VendorListData): VendorListStateInfo =
        buildStateInfo(
            vendorListData,
            true,
            true,
            true,
            true
        )

    private fun buildStateInfo(
        vendorListData: VendorListData,
        isPurposesAccepted: Boolean,
        isLegIntPurposesAccepted: Boolean,
        isVendorsAccepted: Boolean,
        isLegIntVendorsAccepted: Boolean
    ) = VendorListStateInfo(
        vendorListData.version,
        purposes = createBitSet(
            vendorListData.purposes.maxPurposeId(),
            isPurposesAccepted,
            allVendorIds
        ),
        legIntPurposes = createBitSet(
            vendorListData.purposes.maxPurposeId(),
            isLegIntPurposesAccepted,
            vendorIdsExceptFirst
        ),
        vendors = createBitSet(
            vendorListData.vendors.maxVendorId(),
            true,
            if (isVendorsAccepted) {
                vendorListData.vendors.vendorIdsWithLegitimatePurposes()
            } else {
                vendorListData.vendors.vendorIdsWithOnlyLegitimateInterest()
            }
        ),
        legIntVendors = createBitSet(
            vendorListData.vendors.maxVendorId(),
            isLegIntVendorsAccepted,
            vendorListData.vendors.vendorIdsWithPurposes()
        )
    )

    override fun update(
        state: ConsentStatus,
        oldInfo: VendorListStateInfo,
        newVendorListData: VendorListData
    ): VendorListStateInfo {
        val purposes = oldInfo.purposes
        val legIntPurposes = oldInfo.legIntPurposes
        val vendors = oldInfo.vendors
        val legIntVendors = oldInfo.legIntVendors

        val vendorsBitLength = vendors.bitLength
        val newMaxVendorId = newVendorListData.vendors.maxVendorId()

        // Both new vendor bitsets start all false at the new list's size; a vendor the loop does
        // not set, or any status other than ACCEPTED or PARTIAL, leaves its bit false.
        val newVendors = createBitSet(newMaxVendorId, false)
        val newLegIntVendors = createBitSet(newMaxVendorId, false)

        val onlyLegIntIds = newVendorListData.vendors.vendorIdsWithOnlyLegitimateInterest()
        val legIntPurposeIds = newVendorListData.vendors.vendorIdsWithLegitimatePurposes()
        val purposeIds = newVendorListData.vendors.vendorIdsWithPurposes()

        newVendorListData.vendors.forEach { vendor ->
            val id = vendor.id
            if (id in onlyLegIntIds) {
                // Vendors with only legitimate interest are always set
                newVendors[id] = true
            } else if (id <= vendorsBitLength) {

                // Ids up to the old vendors bitset's bitLength are treated as known to the old
                // state.
                if (id in legIntPurposeIds) {
                    newVendors[id] = when (state) {
                        ConsentStatus.ACCEPTED -> true
                        // PARTIAL keeps consent only if the vendor was consented before and each
                        // of its purposes is set in the old purposes bitset; e.g. purposes 1 and 3
                        // with only 1 set gives false. A vendor with no purposes keeps its old
                        // bit, since all on an empty list is true.
                        ConsentStatus.PARTIAL -> vendors[id] && vendor.purposes.all {
                            purposes[it.purposeId]
                        }
                        else -> false
                    }
                }

                if (id in purposeIds) {
                    newLegIntVendors[id] = when (state) {
                        ConsentStatus.ACCEPTED -> true
                        // Same rule for legitimate interest, using the old legIntVendors and
                        // legIntPurposes bits.
                        ConsentStatus.PARTIAL -> legIntVendors[id] && vendor.legitimateInterestPurposes.all {
                            legIntPurposes[it.purposeId]
                        }
                        else -> false
                    }
                }

            } else {

                // Vendors not known to the old state are derived from purposes only
                if (id in legIntPurposeIds) {
                    newVendors[id] = when (state) {
                        ConsentStatus.ACCEPTED -> true
                        // Without an old vendor bit, PARTIAL depends only on the old purposes.
                        ConsentStatus.PARTIAL -> vendor.purposes.all { purposes[it.purposeId] }
                        else -> false
                    }
                }

                if (id in purposeIds) {
                    newLegIntVendors[id] = when (state) {
                        ConsentStatus.ACCEPTED -> true
                        ConsentStatus.PARTIAL -> vendor.legitimateInterestPurposes.all {
                            legIntPurposes[it.purposeId]
                        }
                        else -> false
                    }
                }
            }
        }

        // Purposes are kept from the old state
        return oldInfo.copy(
            version = newVendorListData.version,
            vendors = newVendors,
            legIntVendors = newLegIntVendors
        )
    }

    /**
     * Returns an empty bitset when isAccepted is false, whatever selectedIds holds; otherwise it
     * sets just the selected ids, or ids 1 to maxId when selectedIds is null. An id above maxId is
     * logged and still set.
     */
    private fun createBitSet(
        maxId: Int,
        isAccepted: Boolean,
        selectedIds: Set<Int>? = null
    ): EasyBitSet {
        val bitSet = EasyBitSet(maxId)
        if (isAccepted) {
            if (selectedIds != null) {
                selectedIds.forEach { id ->
                    if (id > maxId) {
                        ConsentModule.instance.logWarning("Can't create EasyBitSet with id=$id selected, maxId=$maxId")
                    }
                    bitSet[id] = isAccepted
                }
            } else {
                for (i in 1..maxId) {
                    bitSet[i] = true
                }
            }
        }
        return bitSet
    }

    companion object {

        internal val instance = DefaultVendorListStateResolver()
    }
}
