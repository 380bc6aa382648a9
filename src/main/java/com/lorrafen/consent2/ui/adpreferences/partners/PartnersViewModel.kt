/*
 * Turns the ads preferences cache into one flat list of partner rows for display and writes every
 * toggle back into that cache's consent bits and maps. The init block reads the cache once to
 * build the rows. After that, each action changes rows in place, updates the cache and re-posts
 * the same list through LiveData. The enable-all header is recomputed from the cache when one
 * partner changes, and each navigation call is gated by a shared readiness flag.
 */
package com.lorrafen.consent2.ui.adpreferences.partners

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.consent.ConsentController
import app.consent.ui.GapData
import app.consent.ui.IabPartnerData
import app.consent.ui.IabPartnerHeaderData
import app.consent.ui.OtherPartnerData
import app.consent.ui.OtherPartnerHeaderData
import app.consent.ui.PartnerHeaderData
import app.consent.ui.SelectablePartnerData
import app.consent10.Expandable
import app.consent10.ViewTypeItem
import app.consent11.ConsentRouter
import app.consent9.ConsentActions
import app.consent.utils.StringProvider
import app.util.commonValue
import consent3.ConsentModule
import com.lorrafen.consent2.R
import com.lorrafen.consent2.ui.base.BaseConsentViewModel
import com.lorrafen.consent2.ui.base.navigation.LinkAction

class PartnersViewModel(
    consentManager: ConsentController,
    navigator: ConsentRouter,
    private val resourceProvider: StringProvider,
    private val logger: ConsentActions
) : BaseConsentViewModel<ConsentRouter>(navigator) {

    /**
     * All consent reads and writes go through this one cache object, taken at construction; the
     * settings are not fetched again here.
     */
    private val adPrefsCache = consentManager.getConsentSettings().adPrefsCache
    private val _partnerList = MutableLiveData<List<ViewTypeItem>>()
    val iabPartnerList: LiveData<List<ViewTypeItem>>
        get() = _partnerList
    /**
     * Single list instance that is changed in place and re-posted, so row state lives here rather
     * than in the LiveData.
     */
    private val cachedPartnerList: List<ViewTypeItem>


    init {
        val iabPartnerList = adPrefsCache.vendorList.map { vendor ->
            val isCollectDataSupported = adPrefsCache.selectableVendorIds.contains(vendor.id)
            val isVendorChecked = adPrefsCache.vendorsConsent.getBit(vendor.id)
            val isLegIntSelected = adPrefsCache.legIntVendorsConsent.getBit(vendor.id)
            IabPartnerData(false, isVendorChecked, isCollectDataSupported, isLegIntSelected, vendor)
        }

        val adsPartnerList = adPrefsCache.adsBoolPartnerList.map { adsPartner ->
            val isLegIntAccessEnabled = isAllPurposesSelected()
            val isPartnerChecked = adPrefsCache.adsBoolPartnersConsent[adsPartner.name] ?: false
            OtherPartnerData(false, isPartnerChecked, isLegIntAccessEnabled, adsPartner)
        }

        val headerGapData = GapData(R.dimen.eb_consent_grid_4)
        val partnerHeaderData = PartnerHeaderData(
            getHeaderSelectionState(),
            R.string.eb_consent_ads_pref_enable_all
        )
        val iabPartnerHeaderData = IabPartnerHeaderData(
            R.string.eb_consent_ads_pref_partners_dsc,
            R.string.eb_consent_ads_pref_iab_partners
        )
        val otherPartnersHeaderData = OtherPartnerHeaderData(
            R.string.eb_consent_ads_pref_other_partners,
            R.string.eb_consent_ads_pref_other_partners_dsc
        )

        // Row order: spacer, enable-all header, IAB heading, IAB vendors, other-partners heading,
        // other partners.
        cachedPartnerList = (listOf(headerGapData, partnerHeaderData) +
                iabPartnerHeaderData +
                iabPartnerList +
                otherPartnersHeaderData +
                adsPartnerList)

        // setValue may only be called on the main thread, so this ViewModel must be created on the
        // main thread.
        submitUpdate()
    }

    // true or false when all partners and vendors share that value, null when they are mixed
    private fun getHeaderSelectionState(): Boolean? {
        val isAllPartnersSelected = adPrefsCache.adsBoolPartnerList.map { partner ->
                adPrefsCache.adsBoolPartnersConsent[partner.name] ?: false
            }.commonValue() ?: return null

        val isAllVendorsSelected = adPrefsCache.selectableVendorIds.map { vendorId ->
                adPrefsCache.vendorsConsent.getBit(vendorId)
            }.commonValue() ?: return null

        return when {
            isAllPartnersSelected && isAllVendorsSelected -> true
            // Example: all other partners consented but all selectable vendors refused gives null,
            // the mixed state, not false.
            isAllPartnersSelected || isAllVendorsSelected -> null
            else -> false
        }
    }

    private fun isAllPurposesSelected() = adPrefsCache.legIntPurposeIds.map { purposeId ->
            adPrefsCache.purposesConsent.getBit(purposeId)
        }.commonValue() == true

    fun actionClicked(actionLink: String) {
        val linkAction = LinkAction.findAction(actionLink)
        if (linkAction is LinkAction.UrlAction) {
            if (isNavigatorReady) {
                // Cleared before navigating so that repeated taps are ignored while the flag stays
                // false.
                isNavigatorReady = false
                logger.trackLinkClick(linkAction.url, "ads_vendors")
                navigator.openUrl(
                    resourceProvider.getString(linkAction.titleResId),
                    linkAction.url
                )
            }
        } else {
            // Only URL links are handled; any other action is just logged.
            ConsentModule.instance.logConfig("PartnersViewModel action=$actionLink and linkAction=$linkAction should be implemented")
        }
    }

    fun onNavigationClick() {
        if (isNavigatorReady) {
            isNavigatorReady = false
            navigator.openPrivacyPolicy()
        }
    }

    fun openPrivacyPolicy(title: String, url: String) {
        if (isNavigatorReady) {
            isNavigatorReady = false
            navigator.openUrl(title, url)
        }
    }

    fun toggleHeaderSelection(headerData: PartnerHeaderData) {
        // Null (mixed) and false both become true, so tapping a mixed header selects everything;
        // only true clears.
        val isNowSelected = headerData.isSelected != true
        logger.partnersAction(isNowSelected, headerData.isSelected)
        // Only selectable vendor ids are written; other vendors keep their current bit.
        adPrefsCache.selectableVendorIds.forEach { vendorId ->
            adPrefsCache.vendorsConsent.setBit(vendorId, isNowSelected)
        }
        adPrefsCache.adsBoolPartnerList.forEach { adsPartner ->
            adPrefsCache.adsBoolPartnersConsent[adsPartner.name] = isNowSelected
        }
        // IAB rows re-read their bit instead of taking the blanket value, because non-selectable
        // vendors were not changed. That branch must stay ahead of the SelectablePartnerData
        // branch.
        cachedPartnerList.forEach { partnerModel ->
            when (partnerModel) {
                is PartnerHeaderData -> partnerModel.isSelected = isNowSelected
                is IabPartnerData -> partnerModel.isSelected =
                    adPrefsCache.vendorsConsent.getBit(partnerModel.vendorData.id)
                is SelectablePartnerData -> partnerModel.isSelected = isNowSelected
            }
        }
        submitUpdate()
    }

    fun toggleItemExpansion(item: Expandable) {
        item.isExpanded = !item.isExpanded
        // MutableLiveData dispatches even for the same list reference, so re-posting makes
        // observers redraw the flipped row.
        _partnerList.value = cachedPartnerList
    }

    fun toggleLegIntVendorSelection(item: IabPartnerData) {
        val isNowSelected = !item.isLegIntSelected
        adPrefsCache.legIntVendorsConsent.setBit(item.vendorData.id, isNowSelected)
        item.isLegIntSelected = isNowSelected
        // Legitimate-interest choices do not feed the header state, so the header is not
        // recomputed here.
        submitUpdate()
    }

    fun togglePartnerSelection(item: SelectablePartnerData) {
        // The row flips first, then the matching consent store is written, then the header is
        // recomputed from the cache. The init block always adds exactly one PartnerHeaderData, so
        // the cast below holds.
        val isNowSelected = !item.isSelected
        item.isSelected = isNowSelected
        if (item is IabPartnerData) {
            adPrefsCache.vendorsConsent.setBit(item.vendorData.id, isNowSelected)
        } else if (item is OtherPartnerData) {
            adPrefsCache.adsBoolPartnersConsent[item.adsPartnerData.name] = isNowSelected
        }
        (cachedPartnerList.find { it is PartnerHeaderData } as PartnerHeaderData).isSelected =
            getHeaderSelectionState()
        submitUpdate()
    }

    private fun submitUpdate() {
        _partnerList.value = cachedPartnerList
    }
}
