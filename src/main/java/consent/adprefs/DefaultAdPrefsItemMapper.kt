/*
 * Builds ad preferences list items from a vendor list and cached consent state, with every item
 * created collapsed. The ad-prefs list has a fixed order: the purpose with id 1, then the group
 * for stack 42, then the special purposes whose ids are in basicPurposeIds. Selection flags are
 * read from the consent bit sets.
 */
package consent.adprefs

import app.consent.model.VendorListData
import app.consent.model.basicPurposeIds
import app.consent.model.standardPurposeIds
import app.consent10.GdprConsentState
import app.consent10.ViewTypeItem
import app.util.commonValue

class DefaultAdPrefsItemMapper : AdPrefsItemMapper {

    override fun getPurposeItems(vendorList: VendorListData): List<FeatureItemData> {
        // Only features whose purposeId is in standardPurposeIds become items.
        return vendorList.features
            .filter { feature -> feature.purposeId in standardPurposeIds }
            .map { feature ->
                FeatureItemData(
                    isExpanded = false,
                    featureData = feature
                )
            }
    }

    override fun getAdPrefsItems(vendorList: VendorListData, adPrefsCache: GdprConsentState): List<ViewTypeItem> = buildList {
        // Purposes
        val storePurposeGroup = vendorList.purposes.find { purpose -> purpose.purposeId == 1 }
            ?.let { purpose ->
                PurposeItemData(
                    isExpanded = false,
                    isSelected = adPrefsCache.purposesConsent.getBit(purpose.purposeId),
                    purposeData = purpose
                )
            }

        // When no purpose has id 1, or no stack has id 42, that entry is simply left out rather
        // than causing a failure.
        if (storePurposeGroup != null) {
            add(storePurposeGroup)
        }

        val advertisingPurposeGroup = vendorList.stacks.firstOrNull { stack -> stack.id == 42 }
            ?.let { stack ->
                val purposeStates = stack.purposes.map { adPrefsCache.purposesConsent.getBit(it.purposeId) }
                // The group flag comes from commonValue over the consent bits of every purpose in
                // the stack. Its child rows, however, keep only purposes in legIntPurposeIds, so a
                // purpose that is filtered out can still affect the group flag.
                val isSelected = purposeStates.commonValue()

                PurposeGroupItemData(
                    isExpanded = false,
                    isSelected = isSelected,
                    id = stack.id,
                    title = stack.name,
                    purposes = stack.purposes
                        .filter { purpose -> purpose.purposeId in adPrefsCache.legIntPurposeIds }
                        .map { purpose ->
                            PurposeItemData(
                                isExpanded = false,
                                isSelected = adPrefsCache.purposesConsent.getBit(purpose.purposeId),
                                isLegIntSelected = adPrefsCache.legIntPurposesConsent.getBit(purpose.purposeId),
                                purposeData = purpose
                            )
                        }
                )
            }

        if (advertisingPurposeGroup != null) {
            add(advertisingPurposeGroup)
        }

        // Special purposes
        vendorList.specialPurposes
            .filter { special -> special.purposeId in basicPurposeIds }
            .forEach { special ->
                add(
                    SpecialPurposeItemData(
                        isExpanded = false,
                        id = special.purposeId,
                        title = special.name,
                        description = special.description,
                        specialPurposeData = special
                    )
                )
            }
    }
}
