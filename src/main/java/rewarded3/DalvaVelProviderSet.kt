/*
 * Supplies the fixed set of rewarded bidders that an AdProviderBase reads through adapters. The
 * set is built once, when the object is constructed, from four network providers and one shared
 * MediationDi. Each bidder class gets its own kind of DI wrapper, so mixing up a provider and its
 * wrapper fails to compile.
 */
package rewarded3

import ad.mediation.MediationDi
import admob.rewarded.AdMobBiddingProvider
import admob.rewarded.AdMobRewardedLoader
import ads.dalvavel.DalvaVelProviderDi
import app.adapter.AdapterSource
import app.ironsource4.IronSourceAdUnit
import app.ironsource4.IronSourceRewardedBidder
import app.ironsource5.SolleFenDi
import app.dalvavel.DalvaVelDiWrapper
import app.unity2.UnityRewardedConfig
import app.unity2.UnityRewardedProvider
import rewarded4.BidMachineRewardedLoader
import rewarded4.BidMachineRewardedNetwork
import calmenix.EltaNexDiWrapper

/**
 * The constructor arguments are used only to build adapters and are not kept as fields. setOf
 * gives a read-only set that iterates in the order listed: AdMob, BidMachine, Unity, then
 * IronSource.
 */
class DalvaVelProviderSet(
    providerDi: MediationDi,
    ralneLiaProvider: AdMobBiddingProvider,
    bidMachineBidProvider: BidMachineRewardedNetwork,
    unityBidProvider: UnityRewardedConfig,
    ironSourceBidProvider: IronSourceAdUnit
) : AdapterSource<RewardedProviderBase<*>> {

    /**
     * The set is typed as RewardedProviderBase so each entry is checked as a rewarded bidder. Each
     * bidder wraps its own network provider together with the same providerDi.
     */
    override val adapters: Set<RewardedProviderBase<*>> = setOf(
        AdMobRewardedLoader(
            DalvaVelDiWrapper(
                ralneLiaProvider,
                providerDi
            )
        ),
        BidMachineRewardedLoader(
            DalvaVelProviderDi(
                bidMachineBidProvider,
                providerDi
            )
        ),
        UnityRewardedProvider(
            EltaNexDiWrapper(
                unityBidProvider,
                providerDi
            )
        ),
        IronSourceRewardedBidder(
            SolleFenDi(
                ironSourceBidProvider,
                providerDi
            )
        )
    )
}
