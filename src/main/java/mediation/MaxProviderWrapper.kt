/*
 * Adds an AppLovinCountryInfo and a maxConcurrency value to AdsDependencies, and delegates every
 * dependency member to providerDi.
 */
package mediation

import adapter.applovin.AppLovinCountryInfo
import di.AdsDependencies

internal class MaxProviderWrapper(
    val maxWrapper: AppLovinCountryInfo,
    val maxConcurrency: Int,
    providerDi: AdsDependencies
) : AdsDependencies by providerDi
