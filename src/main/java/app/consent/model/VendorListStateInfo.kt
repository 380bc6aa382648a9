/*
 * Holds one consent state for a vendor list version as four bitsets; duplicate also calls copy()
 * on each bitset, where the data-class copy would reuse the same references.
 */
package app.consent.model

import app.consent.utils.EasyBitSet

data class VendorListStateInfo(
    val version: Int,
    val purposes: EasyBitSet,
    val legIntPurposes: EasyBitSet,
    val vendors: EasyBitSet,
    val legIntVendors: EasyBitSet
) {

    fun duplicate() = copy(
        version = version,
        purposes = purposes.copy(),
        legIntPurposes = legIntPurposes.copy(),
        vendors = vendors.copy(),
        legIntVendors = legIntVendors.copy()
    )
}
