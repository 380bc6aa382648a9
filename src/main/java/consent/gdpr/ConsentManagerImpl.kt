/*
 * Stores GDPR consent on top of a base consent store, saving vendor list state, partner consents
 * and the TCF string into ConsentSettings and reading them back as state info. At construction it
 * writes the policy version and starts a subscription that rewrites gdprApplies whenever region or
 * limit-ad-tracking changes. set() writes the state infos and any recomputed IAB consents before
 * calling setState. observeStateInfo() waits until the stored vendor list version and state info
 * version are both known and equal before emitting the state with its info.
 */
package consent.gdpr

import app.consent10.GdprConsentState
import app.ads.partners.AdsPartnerList
import app.ads.partners.AdsPartnerListStateInfo
import calendar.Calendar2
import app.consent2.BaseConsentStore
import consent.vendor.VendorConsentMapper
import adtracking.LatSource
import consent.region.AppliesProvider
import consent.region.Region2
import io.reactivex.Observable
import io.reactivex.Single
import app.consent.model.VendorListData
import app.consent.model.VendorListSource
import app.consent.model.VendorListStateInfo

class ConsentManagerImpl(
    private val settings: ConsentSettings,
    calendar: Calendar2,
    appliesProvider: AppliesProvider,
    latProvider: LatSource,
    override val vendorListProvider: VendorListSource,
    override val adsPartnerListProvider: AdsPartnerList,
    override val adPrefsCache: GdprConsentState
) : BaseConsentStore<ConsentStatus2>(settings, calendar), ConsentManager {

    /**
     * Built fresh on each read from the two stored state infos; either part is null when it was
     * not stored.
     */
    override val stateInfo: GdprConsentStateInfo
        get() {
            return GdprConsentStateInfo(vendorListStateInfo, adsPartnerStateInfo)
        }

    override val vendorListStateInfo: VendorListStateInfo?
        get() {
            val version: Int = settings.vendorListStateInfoVersion.get()
            val purposes = settings.purposes
            val legIntPurposes = settings.legIntPurposes
            val vendors = settings.vendors
            val legIntVendors = settings.legIntVendors

            // Null unless the version differs from its -1 default and all four bit sets are set,
            // so a partial write yields null rather than a mix of stored values and defaults.
            val available = (version != -1 && purposes.isSet() && legIntPurposes.isSet()
                    && vendors.isSet() && legIntVendors.isSet())

            return if (available) {
                VendorListStateInfo(
                    version,
                    purposes.get(),
                    legIntPurposes.get(),
                    vendors.get(),
                    legIntVendors.get()
                )
            } else {
                null
            }
        }

    override fun set(
        state: ConsentStatus2,
        vendorListData: VendorListData?,
        vendorListStateInfo: VendorListStateInfo?,
        adsPartnerListStateInfo: AdsPartnerListStateInfo?
    ) {
        // Null infos are skipped, leaving earlier stored values in place.
        saveVendorListStateInfo(vendorListStateInfo)
        saveAdsPartnerList(adsPartnerListStateInfo)
        // IAB consents are recomputed only when both list data and state info are given; otherwise
        // the stored map is kept.
        if (vendorListData != null && vendorListStateInfo != null) {
            val consents = VendorConsentMapper.computeConsents(
                adsPartnerListProvider.getIabPartners(),
                vendorListData,
                vendorListStateInfo
            )
            settings.iabPartnerConsent.set(consents)
        }
        // The consent state is saved last, after its supporting data.
        super.setState(state)
    }

    override val adsPartnerStateInfo: AdsPartnerListStateInfo?
        get() {
            // Null when the partner map was never stored, even though the preference has an
            // empty-map default.
            return if (settings.boolPartnerConsent.isSet())
                AdsPartnerListStateInfo(settings.boolPartnerConsent.get()) else null
        }

    override val iabPartnerConsents: Map<String, Boolean>
        get() = settings.iabPartnerConsent.get()

    override val boolPartnerConsents: Map<String, Boolean>
        get() {
            return adsPartnerStateInfo?.boolPartnersConsent ?: emptyMap()
        }

    override var tcfString: String
        get() = settings.iabTcfString.get()
        set(tcfString) {
            // The value is written before emitChange(), so the new string is already stored
            // when it runs.
            settings.iabTcfString.set(tcfString)
            emitChange()
        }

    override fun isConsentRequired(): Boolean {
        val gdprApplies: Int? = settings.gdprApplies.get()
        // Only a stored 1 counts; 0 or any other value means consent is not required.
        return gdprApplies == 1
    }

    init {
        // The policy version is written as 2 each time an instance is created.
        settings.policyVersion.set(2)
        // gdprApplies follows the user's region and limit-ad-tracking state
        Observable.combineLatest(
            appliesProvider.observeRegion(),
            latProvider.observeLat()
        ) { region: Region2, isLatEnabled: Boolean -> region to isLatEnabled }
            .map { computeLatEnabled(it) }
            .doOnNext { onLatEnabledChanged(it) }
            .subscribe()
    }

    override fun observeStateInfo(): Single<Pair<ConsentStatus2, GdprConsentStateInfo>> {
        // With UNKNOWN state the current pair is returned at once, without waiting for the
        // versions to match.
        return if (state == ConsentStatus2.UNKNOWN) {
            Single.fromCallable { currentStatePair() }
        } else {
            // Otherwise it waits for the first moment both stored versions are not -1 and are
            // equal. For example, list version 42 with state info version 41 blocks until the
            // state info is saved as 42, and the pair is then read.
            Observable.combineLatest(
                settings.vendorListVersion.asObservable().filter { isVendorListVersionKnown(it) },
                settings.vendorListStateInfoVersion.asObservable().filter { isVendorListStateInfoKnown(it) },
                { vendorListVersion: Int, vendorListStateInfoVersion: Int ->
                    vendorListVersionsMatch(vendorListVersion, vendorListStateInfoVersion)
                }
            )
                .filter { it }
                .firstOrError()
                .map { statePairOnSync(it) }
        }
    }

    fun saveGdprApplies(gdprApplies: Boolean) {
        this.settings.gdprApplies.set(if (gdprApplies) 1 else 0)
        emitChange()
    }

    fun saveVendorListStateInfo(vendorListStateInfo: VendorListStateInfo?) {
        // The version is written last, after the four bit sets; vendorListStateInfo reports the
        // info only once the version is not -1.
        vendorListStateInfo?.apply {
            settings.purposes.set(purposes)

            settings.legIntPurposes.set(legIntPurposes)

            settings.vendors.set(vendors)

            settings.legIntVendors.set(legIntVendors)

            settings.vendorListStateInfoVersion.set(version)
        }
    }

    fun saveAdsPartnerList(adsPartnerStateInfo: AdsPartnerListStateInfo?) {
        val consents = adsPartnerStateInfo?.boolPartnersConsent

        // A null info or a null map leaves the stored partner consents unchanged.
        if (consents != null) {
            settings.boolPartnerConsent.set(consents)
        }
    }

    private fun currentStatePair(): Pair<ConsentStatus2, GdprConsentStateInfo> {
        return state to stateInfo
    }

    /**
     * The boolean is always true here because false values are filtered out, and the result does
     * not use it.
     */
    private fun statePairOnSync(it: Boolean): Pair<ConsentStatus2, GdprConsentStateInfo> {
        return state to stateInfo
    }

    private fun computeLatEnabled(value: Pair<Region2, Boolean>): Boolean {
        val (region, isLatEnabled) = value
        // EU always yields true and US_CA always false; other or unknown regions follow the LAT
        // flag. For example, OTHER with LAT on saves gdprApplies as 1.
        return when (region) {
            Region2.EU -> true
            Region2.US_CA -> false
            Region2.OTHER, Region2.UNKNOWN -> isLatEnabled
        }
    }

    private fun onLatEnabledChanged(isLatEnabled: Boolean) {
        saveGdprApplies(isLatEnabled)
    }

    companion object {
        private fun isVendorListVersionKnown(it: Int): Boolean {
            return it != -1
        }

        private fun isVendorListStateInfoKnown(it: Int): Boolean {
            return it != -1
        }

        /**
         * observeStateInfo emits only when these two versions are equal.
         */
        private fun vendorListVersionsMatch(vendorListVersion: Int, vendorListStateInfoVersion: Int): Boolean {
            return vendorListVersion == vendorListStateInfoVersion
        }
    }
}
