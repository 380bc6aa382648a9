package consent.gdpr

import app.consent10.GdprConsentState
import app.ads.partners.AdsPartnerList
import app.ads.partners.AdsPartnerListStateInfo
import app.consent2.ConsentStore
import io.reactivex.Single
import app.consent.model.VendorListData
import app.consent.model.VendorListSource
import app.consent.model.VendorListStateInfo

/**
 * GDPR consent store that keeps the vendor list state, ads partner consents, IAB partner consents
 * and the TCF string alongside the consent status. set() saves the state infos before updating the
 * status. IAB partner consents are recomputed only when both vendor list data and its state info
 * are given; otherwise the earlier map stays.
 */
interface ConsentManager : ConsentStore<ConsentStatus2> {

    /**
     * Consent state info. Used in rx API.
     */
    val stateInfo: GdprConsentStateInfo

    /**
     * Updates stored consent [state]. Given state infos are saved when present. If both [vendorListData]
     * and [vendorListStateInfo] are present, IAB partner consents are recomputed and saved.
     *
     * @param state new consent state
     * @param vendorListData vendor list data used to compute IAB partner consents
     * @param vendorListStateInfo current [VendorListStateInfo]
     * @param adsPartnerListStateInfo ads partner entries state info.
     */
    fun set(
        state: ConsentStatus2,
        vendorListData: VendorListData? = null,
        vendorListStateInfo: VendorListStateInfo? = null,
        adsPartnerListStateInfo: AdsPartnerListStateInfo? = null
    )

    /**
     * @return stored [VendorListStateInfo] or null if it is not stored completely.
     */
    val vendorListStateInfo: VendorListStateInfo?

    /**
     * @return AdPrefs cache.
     */
    val adPrefsCache: GdprConsentState

    /**
     * @return vendor list provider.
     */
    val vendorListProvider: VendorListSource

    /**
     * @return single emitting the consent state together with its [GdprConsentStateInfo].
     */
    fun observeStateInfo(): Single<Pair<ConsentStatus2, GdprConsentStateInfo>>

    /**
     * @return stored [AdsPartnerListStateInfo] or null if it was absent.
     */
    val adsPartnerStateInfo: AdsPartnerListStateInfo?

    /**
     * @return boolean map of partners and their consents. If it does not exist, returns empty map.
     */
    val boolPartnerConsents: Map<String, Boolean>

    /**
     * @return ads partner list provider.
     */
    val adsPartnerListProvider: AdsPartnerList

    /**
     * IAB map of partners and their consents.
     */
    val iabPartnerConsents: Map<String, Boolean>

    /**
     * IAB TCF string.
     */
    var tcfString: String
}
