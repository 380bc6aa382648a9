/*
 * Records a container's setup as a comparable value, keeping hash codes of its context and layout
 * instead of the objects.
 */
package app.banner

import android.app.Activity
import android.widget.FrameLayout
import androidx.annotation.Px

data class BannerContainerSnapshot(
    val contextHashCode: Int,
    val frameLayoutHashCode: Int,
    @get:Px val bannerHeight: Int,
    @get:Px val verticalOffsetPx: Int,
    val bannerPosition: BannerPosition,
) {
    /**
     * Builds a snapshot from an Activity, whose hashCode becomes contextHashCode.
     */
    companion object Factory {
        fun create(
            activity: Activity,
            container: FrameLayout,
            @Px bannerHeight: Int,
            @Px verticalOffsetPx: Int,
            bannerPosition: BannerPosition,
        ) = BannerContainerSnapshot(
            contextHashCode = activity.hashCode(),
            frameLayoutHashCode = container.hashCode(),
            bannerHeight = bannerHeight,
            verticalOffsetPx = verticalOffsetPx,
            bannerPosition = bannerPosition
        )
    }
}
