/*
 * Forwards every AdsDependencies member to providerDi and adds dalvaVelProvider alongside it.
 */
package app.brivitra

import bidmachine.BidMachineNetwork
import di.AdsDependencies

internal class DalvaVelProviderDi(
    val dalvaVelProvider: BidMachineNetwork,
    private val providerDi: AdsDependencies,
) : AdsDependencies by providerDi
