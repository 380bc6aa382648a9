/*
 * Holds one snapshot of ad-consent inputs and decides, per ad network, whether ads may use data.
 * Limit-ad-tracking overrides everything, then CCPA is checked, then GDPR; when neither applies,
 * the answer depends on whether the region is known. Equality and hashing cover every constructor
 * value.
 */
package app.consent

import app.ccpa.DoNotSellStatus
import consent.gdpr.ConsentStatus2 as ConsentStatus
import consent.region.Region2 as Region

class ConsentAds(
    private val isLatEnabled: Boolean,
    val region: Region,
    override val isCcpaApplies: Boolean,
    private val ccpaConsentState: DoNotSellStatus,
    override val ccpaString: String?,
    override val isGdprApplies: Boolean,
    private val gdprConsentState: ConsentStatus,
    override val tcfString: String?,
    private val gdprBoolPartnersConsent: Map<String, Boolean>,
    private val gdprIabPartnersConsent: Map<String, Boolean>,
) : AdsConsent {

    /**
     * True when either regime applies or the region is UNKNOWN, so an unknown region makes the
     * fallback branch of isNetworkEnabled deny.
     */
    val isAppliesRequired = isGdprApplies || isCcpaApplies || region == Region.UNKNOWN


    /**
     * Checks run LAT, then CCPA, then GDPR. Example: CCPA applies and doNotSellMyData is true, so
     * every network gets false even if GDPR also applies.
     */
    override fun isNetworkEnabled(networkName: String): Boolean {
        return if (isLatEnabled) {
            false
        } else if (isCcpaApplies) {
            !ccpaConsentState.doNotSellMyData
        } else if (isGdprApplies) {
            // A REJECTED overall status denies every network before any partner map is read.
            // Otherwise the boolean-partner map is tried first, then the IAB map, and a network in
            // neither gets false.
            if (gdprConsentState == ConsentStatus.REJECTED) {
                return false
            }
            (gdprBoolPartnersConsent.get(networkName)
                ?: gdprIabPartnersConsent.get(networkName))
                ?: false
        } else {
            // Reached only when neither regime applies: true for a known region, false for
            // Region.UNKNOWN.
            !isAppliesRequired
        }
    }

    override fun toString(): String {
        return "ConsentAds\n" +
                "isLatEnabled=$isLatEnabled, region=$region, applies=${isAppliesRequired} (gdpr=${isGdprApplies}, ccpa=${isCcpaApplies}), \n" +
                "ccpaConsentState=$ccpaConsentState, ccpaString=$ccpaString, \n" +
                "gdprConsentState=$gdprConsentState, tcfString=$tcfString, \n" +
                "gdprBoolPartnersConsent=$gdprBoolPartnersConsent,\n" +
                "gdprIabPartnersConsent=$gdprIabPartnersConsent"
    }

    /**
     * isAppliesRequired is derived from compared values, so it needs no separate check.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConsentAds) return false

        if (isLatEnabled != other.isLatEnabled) return false
        if (region != other.region) return false
        if (isCcpaApplies != other.isCcpaApplies) return false
        if (ccpaConsentState != other.ccpaConsentState) return false
        if (ccpaString != other.ccpaString) return false
        if (isGdprApplies != other.isGdprApplies) return false
        if (gdprConsentState != other.gdprConsentState) return false
        if (tcfString != other.tcfString) return false
        if (gdprBoolPartnersConsent != other.gdprBoolPartnersConsent) return false
        if (gdprIabPartnersConsent != other.gdprIabPartnersConsent) return false

        return true
    }

    /**
     * Hashes the same values as equals, with booleans as 1 or 0 and null strings as 0, so equal
     * objects hash alike.
     */
    override fun hashCode(): Int {
        var result = if (isLatEnabled) 1 else 0
        result = 31 * result + region.hashCode()
        result = 31 * result + (if (isCcpaApplies) 1 else 0)
        result = 31 * result + ccpaConsentState.hashCode()
        result = 31 * result + (ccpaString?.hashCode() ?: 0)
        result = 31 * result + (if (isGdprApplies) 1 else 0)
        result = 31 * result + gdprConsentState.hashCode()
        result = 31 * result + (tcfString?.hashCode() ?: 0)
        result = 31 * result + gdprBoolPartnersConsent.hashCode()
        result = 31 * result + gdprIabPartnersConsent.hashCode()
        return result
    }
}
