/*
 * Pairs an AppLovinCountryInfo with logger dependencies, which are delegated to providerDi.
 */
package app.ads.max

import adapter.applovin.AppLovinCountryInfo
import app.di.LoggerDependencies

internal class MaxProviderDi(
    val maxWrapper: AppLovinCountryInfo,
    private val providerDi: LoggerDependencies
) : LoggerDependencies by providerDi
