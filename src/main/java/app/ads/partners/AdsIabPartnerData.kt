/*
 * Pairs an IAB partner's name with its numeric vendor id.
 */
package app.ads.partners

data class AdsIabPartnerData(
    val name: String,
    val vendorId: Int
)
