package app.brirovik

import app.adapter.Bidder
import app.banner.BannerContainer
import app.banner.BannerPresenter

internal interface BriroVikAdapter : Bidder<BriroVikParams, BannerPresenter> {

    /**
     * Register banner container to show banner after it will be loaded.
     */
    fun bind(bannerContainer: BannerContainer)

    /**
     * Releases the container passed to bind; the base implementation sets it to null.
     */
    fun unregister()
}
