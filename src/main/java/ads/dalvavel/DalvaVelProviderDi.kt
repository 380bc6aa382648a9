package ads.dalvavel

import ad.mediation.MediationDi
import rewarded4.BidMachineRewardedNetwork

/**
 * Delegates every MediationDi member to providerDi and only adds dalvaVelProvider.
 */
class DalvaVelProviderDi(
    val dalvaVelProvider: BidMachineRewardedNetwork,
    private val providerDi: MediationDi
) : MediationDi by providerDi
