package app.mediation2

import adapter.applovin.AppLovinCountryInfo
import com.lorrafen.ads.AdNetwork
import ads.max.MaxProviderDi
import ads.applovin.rewarded.RewardedAdProvider
import ad.mediation.MediationDi

class ManagerFactory(
    private val providerDi: MediationDi,
    private val maxWrapper: AppLovinCountryInfo
) {
    // The MAX-based manager is created for every network; adNetwork does not change the result.
    fun createManager(adNetwork: AdNetwork): MediationAdapter {
        // Each call builds a new provider, so every manager created here is a separate instance.
        return RewardedAdProvider(MaxProviderDi(maxWrapper, providerDi))
    }
}
