package ixribex

import ads.miterix.interstitial.MiterixInterstitialConfig
import app.di.LoggerDependencies

/**
 * Exposes the Miterix interstitial config and forwards logging dependencies to providerDi.
 */
class MiterixProviderDelegate(
    val ixriBexProvider: MiterixInterstitialConfig,
    providerDi: LoggerDependencies
) : LoggerDependencies by providerDi
