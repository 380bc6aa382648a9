/*
 * On construction, builds an inner FrameLayout and attaches it to the given parent, full width and
 * bannerHeight tall, pinned to the chosen edge. Banner views then go into that inner layout. Show,
 * hide and destroy act only on the inner layout, so the banners' visibility and removal follow it.
 */
package app.banner

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.MainThread
import androidx.annotation.Px

@MainThread
class FrameBannerContainer(
    private val frameLayout: FrameLayout,
    @Px private val bannerHeight: Int,
    @Px private val verticalOffsetPx: Int,
    private val bannerPosition: BannerPosition,
) : BannerContainer {
    override val context: Context get() = frameLayout.context

    override fun getSnapshot(): BannerContainerSnapshot = BannerContainerSnapshot(
        contextHashCode = context.hashCode(),
        frameLayoutHashCode = frameLayout.hashCode(),
        bannerHeight = bannerHeight,
        verticalOffsetPx = verticalOffsetPx,
        bannerPosition = position,
    )

    /**
     * Creating the container already adds this layout to frameLayout. Position is read through its
     * getter, which needs only the constructor value. For example, BOTTOM with an offset of 48
     * gives a bottom margin of 48 and a top margin of 0.
     */
    private val layout = FrameLayout(frameLayout.context).apply {
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            bannerHeight,
            position.getPosition()
        ).also {
            it.setMargins(
                /* left = */ 0,
                /* top = */ if (position == BannerPosition.TOP) verticalOffsetPx else 0,
                /* right = */ 0,
                /* bottom = */ if (position == BannerPosition.BOTTOM) verticalOffsetPx else 0
            )
        }
        layoutParams = params
        frameLayout.addView(this)
    }

    override val position: BannerPosition
        get() = bannerPosition

    override fun addView(view: View) {
        // Added views start hidden; show only makes the inner layout visible, so each view must be
        // made visible on its own.
        view.visibility = View.GONE
        layout.addView(
            view, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                position.getPosition()
            )
        )
    }

    override fun removeView(view: View) {
        layout.removeView(view)
    }

    override fun show() {
        layout.visibility = View.VISIBLE
    }

    override fun hide() {
        layout.visibility = View.GONE
    }

    /**
     * Detaches the inner layout together with any banner views still inside it.
     */
    override fun destroy() {
        frameLayout.removeView(layout)
    }
}
