/*
 * Contract for loading, showing and hiding a banner by placement, either at an edge with a pixel
 * offset that defaults to 0, or inside a given FrameLayout.
 */
package app.banner

import android.widget.FrameLayout
import androidx.annotation.Px

interface BannerDisplay {
    fun showBanner(
        placement: String,
        position: BannerPosition,
        @Px verticalOffsetPx: Int = 0
    )

    fun showBannerInto(
        placement: String,
        position: BannerPosition,
        container: FrameLayout
    )

    fun hideBanner()
    fun loadBanner()
    @get:Px
    val bannerHeight: Int
    fun reset2()
}
