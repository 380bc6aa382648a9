/*
 * Shared base for banner post-bid adapters. It fixes the ad type to BANNER and holds the container
 * that a loaded banner is shown in.
 */
package app.brirovik

import ads.config.AdNetworkSettings
import ads.AdType
import app.adapter.BaseBidder
import app.banner.BannerContainer
import app.banner.BannerPresenter
import calendar.Calendar2

/**
 * Base class for [BriroVikAdapter].
 */
abstract class BaseBriroVikAdapter<ProviderT : AdNetworkSettings>(
    provider: ProviderT,
    calendar: Calendar2
) : BaseBidder<BriroVikParams, BannerPresenter, ProviderT>(
    adType = AdType.BANNER,
    provider = provider,
    calendar = calendar
), BriroVikAdapter {

    /**
     * Container view to show banner after it is loaded.
     */
    protected var bannerContainer: BannerContainer? = null

    /**
     * Replaces any previously bound container. Because unregister sets it back to null, subclasses
     * must treat it as possibly null.
     */
    override fun bind(bannerContainer: BannerContainer) {
        this.bannerContainer = bannerContainer
    }

    override fun unregister() {
        bannerContainer = null
    }
}
