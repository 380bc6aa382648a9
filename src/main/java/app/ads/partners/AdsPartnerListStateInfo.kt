/*
 * Maps each boolean partner name to its consent flag; duplicate() returns a copy backed by its own
 * new map.
 */
package app.ads.partners

data class AdsPartnerListStateInfo(
    val boolPartnersConsent: Map<String, Boolean>
) {
    fun duplicate(): AdsPartnerListStateInfo {
        // Copy of the consent map
        val newBoolPartnersConsent = boolPartnersConsent.toMap()
        return copy(boolPartnersConsent = newBoolPartnersConsent)
    }
}
