/*
 * Delegates every MediationDi member to providerDi and adds maxWrapper.
 */
package ads.max

import ad.mediation.MediationDi
import adapter.applovin.AppLovinCountryInfo

class MaxProviderDi(
    val maxWrapper: AppLovinCountryInfo,
    private val providerDi: MediationDi
) : MediationDi by providerDi
