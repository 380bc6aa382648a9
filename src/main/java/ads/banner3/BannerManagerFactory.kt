/*
 * Builds each BannerManager as a new BannerLoader over a MaxProviderWrapper limited to a
 * concurrency of 2. It shares the injected dependencies and AppLovin country info across every
 * manager it creates.
 */
package ads.banner3

import adapter.applovin.AppLovinCountryInfo
import ads.banner.BannerLoader
import com.lorrafen.ads.AdNetwork
import di.AdsDependencies
import mediation.MaxProviderWrapper

internal class BannerManagerFactory(
    private val providerDi: AdsDependencies,
    private val maxWrapper: AppLovinCountryInfo
) {

    fun createBannerManager(adNetwork: AdNetwork): BannerManager {
        return BannerLoader(
            MaxProviderWrapper(
                maxWrapper = maxWrapper,
                maxConcurrency = 2,
                providerDi = providerDi,
            )
        )
    }
}
