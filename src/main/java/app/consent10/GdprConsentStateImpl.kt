/*
 * Holds the editable GDPR consent choices for one vendor list and derives vendor and ads partner
 * consents from the purpose choices. load fills every bit set from saved state, or from empty sets
 * sized to the highest id. It then optionally applies defaults and records a baseline that
 * hasChanges compares the live state against. updateVendorConsents recomputes vendor and partner
 * values from purposes and needs load to have run first, since requiredVendorIds is assigned
 * nowhere else. The status getter folds each group into accepted, rejected or partial.
 */
package app.consent10

import app.ads.partners.AdsBoolPartnerData
import app.ads.partners.AdsPartnerListStateInfo
import app.consent.model.VendorData as Vendor
import app.consent.model.VendorListData
import app.consent.model.VendorListStateInfo
import app.consent.model.allVendorIds
import app.consent.model.maxPurposeId
import app.consent.model.maxVendorId
import app.consent.model.vendorIdsExceptFirst
import app.consent.model.vendorIdsWithFeatures
import app.consent.model.vendorIdsWithOnlyLegitimateInterest
import app.consent.model.vendorIdsWithPurposes
import app.consent.utils.EasyBitSet
import app.util.commonValue
import consent.gdpr.GdprConsentStateInfo as ConsentStateInfo
import consent.gdpr.ConsentStatus2

class GdprConsentStateImpl : GdprConsentState {
    /**
     * Ids the status getter checks in purposesConsent, taken from allVendorIds as it stands.
     */
    override val legIntPurposeIds: Set<Int> = allVendorIds
    /**
     * Ids the status getter checks in legIntPurposesConsent; the same ids load sets there when
     * applying defaults.
     */
    override val specialFeatureIds: Set<Int> = vendorIdsExceptFirst
    override lateinit var purposesConsent: EasyBitSet
    override lateinit var legIntPurposesConsent: EasyBitSet
    override lateinit var selectableVendorIds: Set<Int>
    /**
     * Vendors whose consent stays true in updateVendorConsents even when their purposes are not
     * all granted; assigned only in load, so reading it before load throws.
     */
    private lateinit var requiredVendorIds: Set<Int>
    override lateinit var vendorsConsent: EasyBitSet
    /**
     * Vendors the status getter checks in legIntVendorsConsent, and that load marks true when
     * applying defaults.
     */
    lateinit var selectableLegIntVendorIds: Set<Int>
    override lateinit var legIntVendorsConsent: EasyBitSet
    override lateinit var adsBoolPartnerList: List<AdsBoolPartnerData>
    override lateinit var adsBoolPartnersConsent: MutableMap<String, Boolean>
    override lateinit var vendorList: List<Vendor>
    /**
     * Becomes true only at the end of load; hasChanges reports false while it is false.
     */
    override var isInitialized = false

    private var savedState: ConsentStateInfo? = null
    /**
     * -1 means no vendor list is loaded; otherwise it holds the list's version, which createState
     * writes out.
     */
    private var version: Int = -1
    override var vendorListData: VendorListData? = null
    /**
     * Resets to an unloaded state with empty sets; requiredVendorIds is left as it was, or stays
     * unassigned.
     */
    override fun clear() {
        isInitialized = false
        savedState = null
        purposesConsent = EasyBitSet()
        legIntPurposesConsent = EasyBitSet()
        selectableVendorIds = emptySet()
        vendorsConsent = EasyBitSet()
        selectableLegIntVendorIds = emptySet()
        legIntVendorsConsent = EasyBitSet()
        adsBoolPartnerList = emptyList()
        adsBoolPartnersConsent = mutableMapOf()
        version = -1
        vendorListData = null
        vendorList = emptyList()
    }

    /**
     * For each vendor, consent is true when the vendor is selectable and every purpose it lists is
     * granted; otherwise it falls back to membership in requiredVendorIds. Example: a selectable
     * vendor with purposes 1 and 3 gets true only if bits 1 and 3 are set; with bit 3 clear, it is
     * true only if it is a required vendor.
     */
    override fun updateVendorConsents() {
        vendorList.forEach { vendor ->
            val allPurposesConsent = vendor.id in selectableVendorIds &&
                vendor.purposes.all { purposesConsent[it.purposeId] }

            vendorsConsent[vendor.id] = if (!allPurposesConsent)
                vendor.id in requiredVendorIds
            else
                true

            // Legitimate interest holds only if the vendor lists at least one such purpose and all
            // of them are granted; an empty list yields false rather than the vacuous true of
            // all().
            legIntVendorsConsent[vendor.id] =
                vendor.legitimateInterestPurposes.isNotEmpty() && vendor.legitimateInterestPurposes
                    .all {
                        legIntPurposesConsent[it.purposeId]
                    }
        }
        // Every ads partner gets the same value: true only when every id in allVendorIds is set in
        // purposesConsent, and true if that set is empty.
        val allVendorsConsented = allVendorIds.all { purposesConsent[it] }
        adsBoolPartnerList.forEach {
            adsBoolPartnersConsent[it.name] = allVendorsConsented
        }
    }

    override fun load(
        vendorListData: VendorListData,
        adsBoolPartnerList: List<AdsBoolPartnerData>,
        gdprConsentStateInfo: ConsentStateInfo,
        applyDefaults: Boolean
    ) {
        // The highest purpose id sizes fresh purpose bit sets when the saved state has none.
        val maxPurpose = vendorListData.purposes.maxPurposeId()
        val stateVl = gdprConsentStateInfo.vendorListStateInfo
        // A saved bit set wins over a fresh one; a null vendorListStateInfo means nothing was
        // saved, so every set starts empty.
        purposesConsent = stateVl?.purposes ?: EasyBitSet(maxPurpose)
        legIntPurposesConsent =
            stateVl?.legIntPurposes ?: EasyBitSet(maxPurpose)
        this.vendorListData = vendorListData
        version = vendorListData.version
        vendorList = vendorListData.vendors
        val maxVendor = vendorListData.vendors.maxVendorId()
        selectableVendorIds = vendorListData.vendors.vendorIdsWithFeatures()
        requiredVendorIds = vendorListData.vendors.vendorIdsWithOnlyLegitimateInterest()
        vendorsConsent = stateVl?.vendors ?: EasyBitSet(maxVendor)
        selectableLegIntVendorIds = vendorListData.vendors.vendorIdsWithPurposes()
        legIntVendorsConsent = stateVl?.legIntVendors ?: EasyBitSet(maxVendor)
        this.adsBoolPartnerList = adsBoolPartnerList
        val stateAPL = gdprConsentStateInfo.adsPartnerListStateInfo
        // Copied into a new mutable map, so edits do not write into the saved state's map.
        adsBoolPartnersConsent = stateAPL?.boolPartnersConsent?.toMutableMap() ?: mutableMapOf()
        if (applyDefaults) {
            // Legitimate interest is granted by default before deriving vendor consents
            selectableLegIntVendorIds.forEach { id ->
                legIntVendorsConsent[id] = true
            }
            vendorIdsExceptFirst.forEach { id ->
                legIntPurposesConsent[id] = true
            }
            // Runs after the defaults, so vendor and partner values are derived from the bits as
            // they stand once the defaults are set.
            this.updateVendorConsents()
        }
        // The baseline is taken after the defaults, so the defaults alone do not count as changes
        // in hasChanges.
        this.savedState = this.createState().deepCopy()
        isInitialized = true
    }

    /**
     * Wraps the version, the live bit sets and the partner map into the state object that load
     * snapshots and hasChanges compares.
     */
    override fun createState() = ConsentStateInfo(
        VendorListStateInfo(
            version,
            purposesConsent,
            legIntPurposesConsent,
            vendorsConsent,
            legIntVendorsConsent
        ),
        AdsPartnerListStateInfo(adsBoolPartnersConsent)
    )

    override fun hasChanges(): Boolean {
        // Relies on ConsentStateInfo equality and is false until load completes.
        return isInitialized && this.savedState != this.createState()
    }

    /**
     * Any group with mixed values returns PARTIAL at once, and partners absent from the map count
     * as false. Example: all purpose and legitimate-interest bits true but all selectable vendors
     * false gives group values true, true, false, and so on, so the final fold yields PARTIAL;
     * every group true gives ACCEPTED.
     */
    override val status: ConsentStatus2
        get() {
            // Every group must be uniformly set, and all groups must agree; otherwise the status is partial
            val purposesStatus = legIntPurposeIds.map {
                    purposesConsent[it]
                }.commonValue() ?: return ConsentStatus2.PARTIAL

            val legIntPurposesStatus = specialFeatureIds.map {
                    legIntPurposesConsent[it]
                }.commonValue() ?: return ConsentStatus2.PARTIAL

            val vendorsStatus = selectableVendorIds.map {
                    vendorsConsent[it]
                }.commonValue() ?: return ConsentStatus2.PARTIAL

            val legIntVendorsStatus = selectableLegIntVendorIds.map {
                    legIntVendorsConsent[it]
                }.commonValue() ?: return ConsentStatus2.PARTIAL

            val adsBoolPartnersStatus = adsBoolPartnerList.map {
                    adsBoolPartnersConsent[it.name] ?: false
                }.commonValue() ?: return ConsentStatus2.PARTIAL

            return when (
                listOf(
                        purposesStatus,
                        legIntPurposesStatus,
                        vendorsStatus,
                        legIntVendorsStatus,
                        adsBoolPartnersStatus
                    ).commonValue()
            ) {
                true -> ConsentStatus2.ACCEPTED
                false -> ConsentStatus2.REJECTED
                null -> ConsentStatus2.PARTIAL
            }
        }
}
