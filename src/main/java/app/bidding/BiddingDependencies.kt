/*
 * Bundles the IronSource bid provider with logger dependencies, forwarding LoggerDependencies
 * calls to providerDi.
 */
package app.bidding

import app.di.LoggerDependencies
import app.ironsource3.IronSourceProvider

class BiddingDependencies(
    val ironSourceBidProvider: IronSourceProvider,
    private val providerDi: LoggerDependencies
) : LoggerDependencies by providerDi
