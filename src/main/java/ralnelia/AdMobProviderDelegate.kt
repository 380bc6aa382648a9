/*
 * Pairs an AdMob banner config with ads dependencies delegated to providerDi.
 */
package ralnelia

import ads.admob.banner.AdMobBannerConfig
import di.AdsDependencies

internal class AdMobProviderDelegate(
    val ralneLiaProvider: AdMobBannerConfig,
    providerDi: AdsDependencies
) : AdsDependencies by providerDi
