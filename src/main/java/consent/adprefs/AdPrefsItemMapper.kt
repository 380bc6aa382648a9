/*
 * Contract for turning a vendor list, together with cached GDPR consent state where needed, into
 * rows for the ad preferences list.
 */
package consent.adprefs

import app.consent.model.VendorListData
import app.consent10.GdprConsentState
import app.consent10.ViewTypeItem

interface AdPrefsItemMapper {

    fun getPurposeItems(vendorList: VendorListData): List<FeatureItemData>

    fun getAdPrefsItems(vendorList: VendorListData, adPrefsCache: GdprConsentState): List<ViewTypeItem>
}
