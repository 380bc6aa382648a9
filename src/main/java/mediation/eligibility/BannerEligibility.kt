/*
 * Banner mediator rule: the enabled flag defaults to true, and canShow must allow BANNER from
 * MEDIATOR.
 */
package mediation.eligibility

import ads.AdProvider
import ads.AdType
import ads.config2.AdsConfigDto
import ads.config3.toBooleanOrDefault
import app.auction3.AdNetworkConfig

class BannerEligibility : BaseMediatorRule() {

    override fun isEligible(dto: AdsConfigDto?, mediatorNetworkConfig: AdNetworkConfig): Boolean =
        dto?.bannerConfig?.mediator?.enabled
            .toBooleanOrDefault(true) &&
                mediatorNetworkConfig.canShow(AdType.BANNER, AdProvider.MEDIATOR)

    /**
     * Null when dto, bannerConfig or mediator is null; BaseMediatorRule then uses 0 and marks the
     * timeout disabled.
     */
    override fun getTimeout(dto: AdsConfigDto?): Long? =
        dto?.bannerConfig?.mediator?.timeout
}
