/*
 * Derives boolean partner consent states: createUpdatedState builds a new state from prior consent
 * information, the purpose selection and the new partner list, while denyAll and acceptAll produce
 * a state for a given partner list.
 */
package app.ads.partners

import app.consent.model.VendorListStateInfo
import consent.gdpr.ConsentStatus2

interface AdsPartnerListStateUpdater {
    fun createUpdatedState(
        state: ConsentStatus2,
        oldVendorListStateInfo: VendorListStateInfo,
        oldAdsPartnerListStateInfo: AdsPartnerListStateInfo,
        allPurposesSelected: Boolean,
        newBoolPartnerList: List<AdsBoolPartnerData>
    ): AdsPartnerListStateInfo

    fun denyAll(boolPartnerList: List<AdsBoolPartnerData>): AdsPartnerListStateInfo
    fun acceptAll(boolPartnerList: List<AdsBoolPartnerData>): AdsPartnerListStateInfo
}
