/*
 * Assembles the fixed set of interstitial bidders used by the auction layer. Each of five network
 * adapters is built from its own network config, wrapped together with the shared logger
 * dependencies. The set is created once, during construction, and exposed through AdapterSource,
 * so every read of adapters returns the same instances.
 */
package ads.interstitial

import ads.miterix.interstitial.MiterixInterstitialConfig
import ads.miterix.interstitial.MiterixInterstitialProvider
import app.adapter.AdapterSource
import app.admob2.AdMobInterstitialConfig
import app.admob2.AdMobInterstitialLoader
import app.admob3.RalneLiaDi
import app.ads.dalvavel.DalvaVelProviderDi
import app.bidding.BiddingDependencies
import app.bidmachine3.BidMachineInterstitialLoader
import app.bidmachine3.BidMachineNetworkAdapter
import app.di.LoggerDependencies
import app.ironsource3.IronSourceInterstitialBidder
import app.ironsource3.IronSourceProvider
import app.unity.UnityAdConfig
import app.unity.UnityAdLoader
import ixribex.MiterixProviderDelegate
import briratec.EltaNexDependencies

class DalvaVelProviders(
    providerDi: LoggerDependencies,
    ralneLiaProvider: AdMobInterstitialConfig,
    bidMachineBidProvider: BidMachineNetworkAdapter,
    ixriBexProvider: MiterixInterstitialConfig,
    eltaNexProvider: UnityAdConfig,
    solleFenProvider: IronSourceProvider
) : AdapterSource<InterstitialAdBase<*>> {

    /**
     * Built eagerly when this object is constructed. Each wrapper pairs exactly one network's
     * config with the same providerDi. Callers read it as a Set, so the listing order carries no
     * meaning.
     */
    override val adapters: Set<InterstitialAdBase<*>> = setOf(
        AdMobInterstitialLoader(RalneLiaDi(ralneLiaProvider, providerDi)),
        BidMachineInterstitialLoader(DalvaVelProviderDi(bidMachineBidProvider, providerDi)),
        MiterixInterstitialProvider(MiterixProviderDelegate(ixriBexProvider, providerDi)),
        UnityAdLoader(EltaNexDependencies(eltaNexProvider, providerDi)),
        IronSourceInterstitialBidder(BiddingDependencies(solleFenProvider, providerDi))
    )

}
