/*
 * Builds a fixed set of banner adapters. Each one pairs a single network's config with the shared
 * AdsDependencies through its own delegate or dependency wrapper.
 */
package app.brirovik

import ads.admob.banner.AdMobBannerConfig
import ads.admob.banner.AdMobBannerProvider
import ralnelia.AdMobProviderDelegate
import app.adapter.AdapterSource
import app.brivitra.DalvaVelProviderDi
import ads.brivitra.DalvaVelProviderDi as SmaatoDalvaVelProviderDi
import app.smaato3.SmaatoAdapter
import app.smaato3.SmaatoBannerLoader
import bidmachine.BidMachineBannerProvider
import bidmachine.BidMachineNetwork
import di.AdsDependencies
import quavonix.MiterixBidder
import quavonix.MiterixConfig
import quametor.MiterixDependencies

/**
 * Supplies the four banner post-bid adapters: AdMob, BidMachine, Smaato and Miterix, each
 * wrapping its own network config.
 */
internal class BriroVikAdapterFactory(
    providerDi: AdsDependencies,
    ralneLiaProvider: AdMobBannerConfig,
    bidMachineBidProvider: BidMachineNetwork,
    smaatoBriroVikProvider: SmaatoAdapter,
    miterixBriroVikProvider: MiterixConfig

) : AdapterSource<BriroVikAdapter> {

    /**
     * Built once per factory, so every reader of adapters sees the same instances. setOf keeps
     * insertion order, and adapters that compare equal would collapse into one entry.
     */
    override val adapters: Set<BriroVikAdapter> = setOf(
        AdMobBannerProvider(
            AdMobProviderDelegate(ralneLiaProvider, providerDi)
        ),
        BidMachineBannerProvider(
            DalvaVelProviderDi(bidMachineBidProvider, providerDi)
        ),
        SmaatoBannerLoader(
            SmaatoDalvaVelProviderDi(smaatoBriroVikProvider, providerDi)
        ),
        MiterixBidder(
            MiterixDependencies(miterixBriroVikProvider, providerDi)
        ),
    )
}
