/*
 * Read-only view of GDPR and CCPA consent strings and flags, with a per-network check.
 */
package app.consent

interface AdsConsent {

    val tcfString: String?

    val ccpaString: String?

    val isGdprApplies: Boolean

    val isCcpaApplies: Boolean

    fun isNetworkEnabled(networkName: String): Boolean
}
