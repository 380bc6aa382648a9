/*
 * Backs the ad-preferences purposes screen: it loads the vendor list and stored consent state,
 * builds a flat list of spacer, header, label, group, purpose and footer items, and publishes it
 * through purposeGroups. Selection edits write consent bits into the shared adPrefsCache and also
 * mutate the item objects held in cachedPurposeGroups, then re-emit that same list. Save and
 * accept-all hand the cache's state to the consent settings, clear the cache and request a consent
 * update. Navigation handlers use the base class's isNavigatorReady flag so only the first tap
 * navigates.
 */
package com.lorrafen.consent2.ui.adpreferences.purposes

import app.consent10.GdprConsentState as AdPrefsMapCache
import app.consent10.ConsentEvent
import app.consent10.Expandable
import app.consent10.ViewTypeItem
import app.consent9.ConsentActions
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lorrafen.consent2.R
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.lorrafen.consent2.ui.base.BaseConsentViewModel
import app.consent.ConsentController
import consent.gdpr.GdprConsentStateInfo as ConsentStateInfo
import consent.gdpr.ConsentStatus2 as ConsentStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import app.consent11.ConsentRouter
import consent.adprefs.AdPrefsFooterData
import consent.adprefs.AdPrefsHeaderData
import consent.adprefs.AdPrefsItemMapper
import consent.adprefs.AdPrefsLabelData
import consent.adprefs.PurposeGroupItemData as AdPrefsPurposeGroupItemData
import consent.adprefs.AdPrefsSpacerData
import consent.adprefs.PurposeItemData
import app.util.commonValue
import app.consent.model.VendorListData

class PurposesViewModel(
    private val consentManager: ConsentController,
    navigator: ConsentRouter,
    private val uiConfig: AdPrefsItemMapper,
    private val logger: ConsentActions,
    private val savedStateHandle: SavedStateHandle
) : BaseConsentViewModel<ConsentRouter>(navigator) {

    /**
     * Read from the consent settings on every access, so all edits land in the settings-owned
     * cache and not in a copy held here.
     */
    private val adPrefsCache: AdPrefsMapCache
        get() = consentManager.getConsentSettings().adPrefsCache

    /**
     * Stays false until fetchVendorList has built the list, so saving is not offered before the
     * cache is loaded.
     */
    private val _isSaveButtonsEnabled = MutableLiveData(false)
    val isSaveButtonsEnabled: LiveData<Boolean> = _isSaveButtonsEnabled

    private val _isProgressBarVisible = MutableLiveData(true)
    val isProgressBarVisible: LiveData<Boolean> = _isProgressBarVisible

    /**
     * The single list instance whose items the toggle methods mutate in place; submitUpdate
     * republishes it.
     */
    private var cachedPurposeGroups: List<ViewTypeItem> = emptyList()
    private val _purposeGroups = MutableLiveData<List<ViewTypeItem>>()
    val purposeGroups: LiveData<List<ViewTypeItem>> = _purposeGroups

    /**
     * One-off events for the screen: Revoked when exiting with unsaved changes, Granted when
     * loading fails.
     */
    private val _commandsQueue = MutableLiveData<ConsentEvent>()
    val commandsQueue: LiveData<ConsentEvent> = _commandsQueue

    /**
     * Shows a lone spacer at once, while the progress bar starts visible, then loads the real data
     * in the background.
     */
    init {
        cachedPurposeGroups = listOf(AdPrefsSpacerData)
        submitUpdate()
        fetchVendorList()
    }

    private fun acceptAll() {
        adPrefsCache.legIntPurposeIds.forEach { id ->
            adPrefsCache.purposesConsent.setBitOn(id)
        }
        adPrefsCache.specialFeatureIds.forEach { id ->
            adPrefsCache.legIntPurposesConsent.setBitOn(id)
        }
        adPrefsCache.updateVendorConsents()
        // The state is taken before clear() so it reflects the user's edits. Unlike save(), the
        // status is forced to ACCEPTED.
        val state = adPrefsCache.createState().deepCopy()
        consentManager.getConsentSettings().set(
            ConsentStatus.ACCEPTED,
            adPrefsCache.vendorListData,
            state.vendorListStateInfo,
            state.adsPartnerListStateInfo
        )
        adPrefsCache.clear()
        consentManager.requestConsentUpdate()
    }

    //UI methods
    private fun generateListData(vendorListData: VendorListData, stateInfo: ConsentStateInfo, consentStatus: ConsentStatus): List<ViewTypeItem> {

        // The cache is reused only if it is loaded and the saved-state version matches, e.g. saved
        // 42 and loaded 42 keeps unsaved edits, while a new version 43 reloads from stored state.
        // The version lives in SavedStateHandle so this check survives process recreation.
        val isCacheInitialized =
            adPrefsCache.isInitialized && (savedStateHandle.get<Int>(KEY_VENDOR_LIST_VERSION) == vendorListData.version)
        if (!isCacheInitialized) {
            savedStateHandle[KEY_VENDOR_LIST_VERSION] = vendorListData.version
            // The last argument is true only when no consent decision has been stored yet.
            adPrefsCache.load(
                vendorListData,
                consentManager.getConsentSettings().adsPartnerListProvider.getBoolPartners(),
                stateInfo,
                consentStatus == ConsentStatus.UNKNOWN
            )
        }

        // Item order matters: the toggle methods locate the header and groups by type within this
        // list.
        return listOf<ViewTypeItem>(AdPrefsSpacerData) +
            AdPrefsHeaderData(
                adPrefsCache.legIntPurposeIds.map(adPrefsCache.purposesConsent::getBit).commonValue()
            ) +
            AdPrefsLabelData(R.string.eb_consent_ads_pref_purposes) +
            uiConfig.getAdPrefsItems(vendorListData, adPrefsCache) +
            AdPrefsLabelData(R.string.eb_consent_ads_pref_features) +
            uiConfig.getPurposeItems(vendorListData) +
            AdPrefsFooterData
    }

    /**
     * Stores the cache's own status, unlike acceptAll, then clears the cache, so the order
     * createState, set, clear must hold.
     */
    private fun save() {
        val state = adPrefsCache.createState().deepCopy()
        consentManager.getConsentSettings().set(
            adPrefsCache.status,
            adPrefsCache.vendorListData,
            state.vendorListStateInfo,
            state.adsPartnerListStateInfo
        )
        adPrefsCache.clear()
        consentManager.requestConsentUpdate()
    }

    fun onAcceptAllAndExitClicked() {
        // Cleared before navigating so a repeated tap does nothing; this class never sets it back
        // to true.
        if (isNavigatorReady) {
            isNavigatorReady = false
            // The header exists only after fetchVendorList has built the list; before that,
            // firstOrNull returns null and the cast throws.
            val isAllSelected = cachedPurposeGroups
                .firstOrNull { item -> item is AdPrefsHeaderData }
                .let { header -> header as AdPrefsHeaderData }
                .isSelected

            logger.acceptAll(isAllSelected)
            acceptAll()
            navigator.openConsentScreen()
        }
    }

    fun onConfirmExitDiscardClicked() {
        if (isNavigatorReady) {
            isNavigatorReady = false
            navigator.openPrivacyPolicy()
        }
    }

    fun onConfirmExitSaveClicked() {
        if (isNavigatorReady) {
            isNavigatorReady = false
            save()
            navigator.openConsentScreen()
        }
    }

    fun onExitClick() {
        if (adPrefsCache.hasChanges()) {
            // The navigator stays ready so the confirmation dialog can still navigate
            if (isNavigatorReady) {
                // Only emits the event; the flag is left set so the dialog's discard or save
                // handler can still navigate.
                _commandsQueue.value = ConsentEvent.Revoked
            }
        } else if (isNavigatorReady) {
            isNavigatorReady = false
            navigator.openPrivacyPolicy()
        }
    }

    fun onNetworkErrorOkClicked() {
        if (isNavigatorReady) {
            isNavigatorReady = false
            navigator.openPrivacyPolicy()
        }
    }

    fun onPartnersClicked() {
        if (isNavigatorReady) {
            isNavigatorReady = false
            navigator.closeScreen()
        }
    }

    fun onSaveChangesAndExitClicked() {
        if (isNavigatorReady) {
            isNavigatorReady = false
            val isAllSelected = cachedPurposeGroups
                .firstOrNull { item -> item is AdPrefsHeaderData }
                .let { header -> header as AdPrefsHeaderData }
                .isSelected

            logger.saveAndExit(isAllSelected)
            save()
            navigator.openConsentScreen()
        }
    }

    fun openPurposeLearnMore(purposeData: PurposeData) {
        if (isNavigatorReady) {
            isNavigatorReady = false
            logger.learnMore()
            navigator.showPurposeDetails(purposeData)
        }
    }

    /**
     * Flips null or false to true and true to false, so a partly selected group becomes fully
     * selected on tap.
     */
    fun toggleGroupSelection(item: AdPrefsPurposeGroupItemData) {
        //Switch action by status
        val isSelected = when (item.isSelected) {
            false, null -> true
            true -> false
        }

        //Update purposes
        item.purposes.forEach { purposeItemData ->
            adPrefsCache.purposesConsent.setBit(purposeItemData.purposeData.purposeId, isSelected)
            // The item objects are mutated directly because the list is republished by reference,
            // not rebuilt.
            purposeItemData.isSelected = isSelected
        }
        //Update group
        item.isSelected = isSelected
        //Update header
        val headerData: AdPrefsHeaderData = cachedPurposeGroups
            .firstOrNull { item -> item is AdPrefsHeaderData }
            .let { header -> header as AdPrefsHeaderData }

        // The header is recomputed from the purposesConsent bits of legIntPurposeIds, not from the
        // groups.
        headerData.isSelected =
            (adPrefsCache.legIntPurposeIds.map(adPrefsCache.purposesConsent::getBit)).commonValue()
        submitUpdate()

        // Vendor consents are recomputed after every purpose change so they follow the new bits.
        adPrefsCache.updateVendorConsents()
    }

    fun toggleHeaderSelectionState(headerData: AdPrefsHeaderData) {
        //Switch action by status
        val isSelected = when (headerData.isSelected) {
            // A mixed header (null) therefore turns everything on, e.g. two of three purposes on
            // becomes all three on.
            false, null -> true
            true -> false
        }

        // Logs both the new value and the previous one before the header is overwritten.
        logger.setPreferences(isSelected, headerData.isSelected)

        //Update purposes
        adPrefsCache.legIntPurposeIds.forEach { id ->
            adPrefsCache.purposesConsent.setBit(id.toInt(), isSelected)
        }

        //Update header
        headerData.isSelected = isSelected

        //Update groups
        cachedPurposeGroups
            .filterIsInstance<AdPrefsPurposeGroupItemData>()
            .forEach { groupData ->
                groupData.isSelected = isSelected
                // Children are set too, so groups and their nested items agree with the header.
                groupData.purposes.forEach { purposeData ->
                    purposeData.isSelected = isSelected
                }
            }

        //Update purposes
        cachedPurposeGroups
            .filterIsInstance<PurposeItemData>()
            .forEach { purposeData ->
                purposeData.isSelected = isSelected
            }
        submitUpdate()

        adPrefsCache.updateVendorConsents()
    }

    fun toggleLegIntPurposeSelection(item: PurposeItemData) {
        // Touches only legIntPurposesConsent, so the header and group selection states are left
        // unchanged.
        val isSelected = !item.isLegIntSelected
        val purposeId = item.purposeData.purposeId

        adPrefsCache.legIntPurposesConsent.setBit(purposeId, isSelected)

        item.isLegIntSelected = isSelected

        // The same purpose can appear inside a group as a separate object; its copy is matched by
        // purposeId and updated too.
        cachedPurposeGroups
            .filterIsInstance<AdPrefsPurposeGroupItemData>()
            .forEach { groupData ->
                groupData.purposes
                    .firstOrNull { item -> item.purposeData.purposeId == purposeId }
                    ?.let { purposeInGroup ->
                        purposeInGroup.isLegIntSelected = isSelected
                    }
            }
        submitUpdate()

        adPrefsCache.updateVendorConsents()
    }

    fun togglePurposeExpansion(item: PurposeItemData) {
        item.isExpanded = !item.isExpanded
        submitUpdate()
    }

    fun togglePurposeSelection(item: PurposeItemData) {
        // Derived from the item's current flag, not the cache bit, so the two must stay in step.
        val isSelected = !item.isSelected
        val purposeId = item.purposeData.purposeId

        adPrefsCache.purposesConsent.setBit(purposeId, isSelected)

        val headerData: AdPrefsHeaderData = cachedPurposeGroups
            .firstOrNull { item -> item is AdPrefsHeaderData }
            .let { header -> header as AdPrefsHeaderData }

        headerData.isSelected =
            (adPrefsCache.legIntPurposeIds.map(adPrefsCache.purposesConsent::getBit)).commonValue()

        item.isSelected = isSelected

        cachedPurposeGroups
            .filterIsInstance<AdPrefsPurposeGroupItemData>()
            .forEach { groupData ->
                groupData.purposes
                    .firstOrNull { item -> item.purposeData.purposeId == purposeId }
                    ?.let { purposeInGroup ->
                        purposeInGroup.isSelected = isSelected
                        // Only a group that contains this purpose is recomputed, from the cache
                        // bits of all its members.
                        val purposesConsent = adPrefsCache.purposesConsent
                        val consentBitsArray =
                            groupData.purposes.map { item -> purposesConsent.getBit(item.purposeData.purposeId) }

                        groupData.isSelected = consentBitsArray.commonValue()

                    }
            }
        submitUpdate()

        adPrefsCache.updateVendorConsents()
    }

    /**
     * Expansion is view-only state and writes nothing to the cache.
     */
    fun toggleTopLevelItemExpansion(item: Expandable) {
        item.isExpanded = !item.isExpanded
        submitUpdate()
    }

    private fun fetchVendorList() {
        // Any failure, including the 10 second timeout, is caught by runCatching and ends in
        // onFailure; the progress bar then stays visible and saving stays disabled.
        viewModelScope.launch {
            runCatching {
                // Both loads share one 10_000 ms limit, and the vendor list is awaited before the
                // state.
                val (vendorListData, consentStatus, stateInfo) = withTimeout(10_000L) {
                    val data = consentManager.getConsentSettings().vendorListProvider.load().await()
                    val state = consentManager.getConsentSettings().observeStateInfo().await()
                    Triple(data, state.first, state.second)
                }
                // The list is built off the main thread, but the LiveData values below are set
                // back in the launching context.
                cachedPurposeGroups = withContext(Dispatchers.Default) {
                    generateListData(vendorListData, stateInfo, consentStatus)
                }
                _isSaveButtonsEnabled.value = true
                _isProgressBarVisible.value = false
                submitUpdate()
            }.onFailure {
                _commandsQueue.value = ConsentEvent.Granted
            }
        }
    }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    private fun submitUpdate() {
        _purposeGroups.value = cachedPurposeGroups
    }

    companion object {
        /**
         * Key for the vendor list version that the cache was last loaded with.
         */
        private const val KEY_VENDOR_LIST_VERSION: String = "vendor_list_version"
    }
}
