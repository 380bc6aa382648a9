/*
 * Describes a GDPR consent model: bit sets of granted purposes and vendors, split into consent and
 * legitimate-interest sets, plus a boolean consent per ads partner keyed by name. Callers load it
 * from a vendor list, a partner list and saved state, then edit the sets. After that they read
 * status, check hasChanges against what was loaded, and build a fresh state object with
 * createState. clear returns it to an unloaded state.
 */
package app.consent10

import app.ads.partners.AdsBoolPartnerData
import app.consent.model.VendorData as Vendor
import app.consent.model.VendorListData
import app.consent.utils.EasyBitSet
import consent.gdpr.GdprConsentStateInfo as ConsentStateInfo
import consent.gdpr.ConsentStatus2

interface GdprConsentState {
    val vendorListData: VendorListData?
    val purposesConsent: EasyBitSet
    val vendorsConsent: EasyBitSet
    val legIntPurposesConsent: EasyBitSet
    val legIntVendorsConsent: EasyBitSet
    val adsBoolPartnersConsent: MutableMap<String, Boolean>
    val legIntPurposeIds: Set<Int>
    val specialFeatureIds: Set<Int>
    val selectableVendorIds: Set<Int>
    val vendorList: List<Vendor>
    val adsBoolPartnerList: List<AdsBoolPartnerData>
    val status: ConsentStatus2
    val isInitialized: Boolean

    fun hasChanges(): Boolean
    fun load(
        vendorListData: VendorListData,
        adsBoolPartnerList: List<AdsBoolPartnerData>,
        gdprConsentStateInfo: ConsentStateInfo,
        applyDefaults: Boolean
    )

    fun clear()
    fun updateVendorConsents()
    fun createState(): ConsentStateInfo
}
