package app.ads.partners

import ss.m_2

/**
 * Source of consentable ad partners, split into yes/no and IAB groups.
 */
interface AdsPartnerList {
    fun getBoolPartners(): List<AdsBoolPartnerData>
    fun getIabPartners(): List<AdsIabPartnerData>
    fun observeUpdates(): m_2<Unit>
}
