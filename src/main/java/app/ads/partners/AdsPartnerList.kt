/*
 * Exposes boolean and IAB partner lists plus a one-shot update signal.
 */
package app.ads.partners

import io.reactivex.Maybe

interface AdsPartnerList {
    fun getBoolPartners(): List<AdsBoolPartnerData>
    fun getIabPartners(): List<AdsIabPartnerData>
    fun observeUpdates(): Maybe<Unit>
}
