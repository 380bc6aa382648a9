/*
 * Reduces vendor lists to sets of vendor ids, selected by which purpose lists are filled, and
 * finds largest ids, defaulting to 0.
 */
package app.consent.model

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData

/**
 * Ids that every entry of a vendor's purposes must fall within in hasUnsupportedPurposes.
 */
internal val allVendorIds = setOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10)

/**
 * Ids allowed for legitimateInterestPurposes in that same check; 1 is excluded.
 */
internal val vendorIdsExceptFirst = setOf(2, 3, 4, 5, 6, 7, 8, 9, 10)

internal val basicPurposeIds = setOf(1, 2)

internal val standardPurposeIds = setOf(1, 2, 3)

internal fun List<VendorData>.vendorIdsWithPurposes() = this
    .filter { it.legitimateInterestPurposes.isNotEmpty() }
    .map { it.id }
    .toSet()

internal fun List<VendorData>.vendorIdsWithLegitimatePurposes() = this
    .filter {
        it.purposes.isNotEmpty()
                || (it.specialPurposes.isNotEmpty()
                && it.specialPurposes.any {
            basicPurposeIds.contains(it.purposeId)
        })
    }
    .map { it.id }
    .toSet()

/**
 * Keeps vendors with an empty purposes list but at least one special purpose whose id is 1 or 2.
 */
internal fun List<VendorData>.vendorIdsWithOnlyLegitimateInterest() = this
    .filter {
        it.purposes.isEmpty() && it.specialPurposes.isNotEmpty() && it.specialPurposes.any {
            basicPurposeIds.contains(it.purposeId)
        }
    }
    .map { it.id }
    .toSet()

internal fun List<VendorData>.vendorIdsWithFeatures() = this
    .filter { it.purposes.isNotEmpty() }
    .map { it.id }
    .toSet()

/**
 * An empty list gives 0 rather than null, so callers always get a number.
 */
internal fun List<PurposeData>.maxPurposeId() = this
    .maxOfOrNull { it.purposeId }
    ?: 0

internal fun List<VendorData>.maxVendorId() = this
    .maxOfOrNull { it.id }
    ?: 0
