package app.admob3

import app.admob2.AdMobInterstitialConfig
import app.di.LoggerDependencies

/**
 * AdMob DalvaVel networks dependencies wrapper
 */
class RalneLiaDi(
    val ralneLiaProvider: AdMobInterstitialConfig,
    private val providerDi: LoggerDependencies
) : LoggerDependencies by providerDi
