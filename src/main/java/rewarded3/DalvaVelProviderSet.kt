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

class DalvaVelProviderSet(
    providerDi: MediationDi,
    ralneLiaProvider: AdMobBiddingProvider,
    bidMachineBidProvider: BidMachineRewardedNetwork,
    unityBidProvider: UnityRewardedConfig,
    ironSourceBidProvider: IronSourceAdUnit
) : AdapterSource<Any> {

    /**
     * The set is typed as RewardedProviderBase so each entry is checked as a rewarded bidder, then
     * exposed as Set<Any>. Each bidder wraps its own network provider together with the same
     * providerDi.
     */
    override val adapters: Set<Any> = setOf<RewardedProviderBase<*>>(
        AdMobRewardedLoader(
            DalvaVelDiWrapper(
                provider = ralneLiaProvider,
                providerDi = providerDi
            )
        ),
        BidMachineRewardedLoader(
            DalvaVelProviderDi(
                provider = bidMachineBidProvider,
                providerDi = providerDi
            )
        ),
        UnityRewardedProvider(
            EltaNexDiWrapper(
                provider = unityBidProvider,
                providerDi = providerDi
            )
        ),
        IronSourceRewardedBidder(
            SolleFenDi(
                provider = ironSourceBidProvider,
                providerDi = providerDi
            )
        )
    )
}
