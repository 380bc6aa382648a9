/*
 * Rewarded mediator rule, reading mediatorConfig.isEnabled with a default of true; canShow must
 * also allow REWARDED from MEDIATOR.
 */
package mediation.eligibility

import ads.AdProvider
import ads.AdType
import ads.config2.AdsConfigDto
import ads.config3.toBooleanOrDefault
import app.auction3.AdNetworkConfig

class RewardedEligibility : BaseMediatorRule() {

    override fun isEligible(dto: AdsConfigDto?, mediatorNetworkConfig: AdNetworkConfig): Boolean =
        dto?.rewardedConfig?.mediatorConfig?.isEnabled
            .toBooleanOrDefault(true) &&
                mediatorNetworkConfig.canShow(AdType.REWARDED, AdProvider.MEDIATOR)

    /**
     * Null when rewardedConfig or mediatorConfig is missing; BaseMediatorRule then uses 0 and
     * disables the timeout.
     */
    override fun getTimeout(dto: AdsConfigDto?): Long? =
        dto?.rewardedConfig?.mediatorConfig?.timeout
}
