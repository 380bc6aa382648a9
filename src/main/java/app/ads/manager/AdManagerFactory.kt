/*
 * Builds the AdDisplayer for a network. The when has only an else branch, so every network gets a
 * MaxInterstitialProvider wired with the AppLovin country info and the logger dependencies.
 */
package app.ads.manager

import app.di.LoggerDependencies
import adapter.applovin.AppLovinCountryInfo
import ads.interstitial2.MaxInterstitialProvider
import app.ads.max.MaxProviderDi
import com.lorrafen.ads.AdNetwork

class AdManagerFactory(
    private val providerDi: LoggerDependencies,
    private val maxWrapper: AppLovinCountryInfo,
) {
    fun createManager(adNetwork: AdNetwork): AdDisplayer = when (adNetwork) {
        else -> MaxInterstitialProvider(MaxProviderDi(maxWrapper, providerDi))
    }
}
