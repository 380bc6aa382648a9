/*
 * Builds boolean partner consent maps in which every partner of the given list gets the same flag.
 * createUpdatedState keeps acceptance only when all purposes are selected and every previously
 * stored flag was true, and denyAll and acceptAll go through buildState with a fixed flag. A
 * shared instance sits in the companion object.
 */
package app.ads.partners

import app.consent.model.VendorListStateInfo
import consent.gdpr.ConsentStatus2

class DefaultAdsPartnerListStateUpdater : AdsPartnerListStateUpdater {

    override fun createUpdatedState(
        state: ConsentStatus2,
        oldVendorListStateInfo: VendorListStateInfo,
        oldAdsPartnerListStateInfo: AdsPartnerListStateInfo,
        allPurposesSelected: Boolean,
        newBoolPartnerList: List<AdsBoolPartnerData>
    ): AdsPartnerListStateInfo {
        // The all check on an empty map yields true, so with no stored flags the result follows
        // allPurposesSelected alone.
        val isAllPartnerConsentAccepted = oldAdsPartnerListStateInfo
            .boolPartnersConsent
            .values
            .all { it }

        val isAccepted = allPurposesSelected &&
            isAllPartnerConsentAccepted

        // Example: old flags {a=true, b=false} give false, so new partners x and y both map to
        // false; duplicate names collapse to one key.
        val map = newBoolPartnerList.map { it.name to isAccepted }
        val boolPartnersConsent = map.toMap()
        return AdsPartnerListStateInfo(boolPartnersConsent)
    }

    private fun buildState(
        boolPartnerList: List<AdsBoolPartnerData>,
        isAccepted: Boolean
    ): AdsPartnerListStateInfo {
        val map = boolPartnerList.map { it.name to isAccepted }
        val boolPartnersConsent = map.toMap()
        return AdsPartnerListStateInfo(boolPartnersConsent)
    }

    override fun denyAll(boolPartnerList: List<AdsBoolPartnerData>): AdsPartnerListStateInfo {
        return buildState(boolPartnerList, isAccepted = false)
    }

    override fun acceptAll(boolPartnerList: List<AdsBoolPartnerData>): AdsPartnerListStateInfo {
        return buildState(boolPartnerList, isAccepted = true)
    }

    companion object {
        val instance = DefaultAdsPartnerListStateUpdater()
    }
}
