/*
 * Interstitial mediator rule: the enabled flag defaults to true, and canShow must allow
 * INTERSTITIAL from MEDIATOR.
 */
package mediation.eligibility

import ads.AdProvider
import ads.AdType
import ads.config2.AdsConfigDto
import ads.config3.toBooleanOrDefault
import app.auction3.AdNetworkConfig

class InterstitialEligibility : BaseMediatorRule() {

    override fun isEligible(dto: AdsConfigDto?, mediatorNetworkConfig: AdNetworkConfig): Boolean =
        dto?.interstitialConfig?.mediator?.enabled
            .toBooleanOrDefault(true) &&
                mediatorNetworkConfig.canShow(AdType.INTERSTITIAL, AdProvider.MEDIATOR)

    /**
     * Null when any link in the chain is missing; BaseMediatorRule then uses 0, which turns the
     * timeout off.
     */
    override fun getTimeout(dto: AdsConfigDto?): Long? =
        dto?.interstitialConfig?.mediator?.timeout
}
