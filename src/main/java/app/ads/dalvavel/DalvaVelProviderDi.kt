package app.ads.dalvavel

import app.bidmachine3.BidMachineNetworkAdapter
import app.di.LoggerDependencies

/**
 * Logger dependencies are delegated to providerDi; this class only adds dalvaVelProvider.
 */
class DalvaVelProviderDi(
    val dalvaVelProvider: BidMachineNetworkAdapter,
    private val providerDi: LoggerDependencies
) : LoggerDependencies by providerDi
