package app.ads.partners

import yt.m0_2

/**
 * Consent for each yes/no partner, keyed by the partner's name.
 */
data class AdsPartnerListStateInfo(
    val boolPartnersConsent: Map<String, Boolean>
) {
    fun resetConsent(): AdsPartnerListStateInfo {
        // Copy of the consent map
        val newBoolPartnersConsent = m0_2.u(boolPartnersConsent)
        return copy(boolPartnersConsent = newBoolPartnersConsent)
    }
}
