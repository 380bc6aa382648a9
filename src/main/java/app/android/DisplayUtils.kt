/*
 * Returns a window size in pixels, either the area the app can use or the full display bounds. On
 * API 30+ it uses WindowMetrics, and below that the deprecated Display size calls. Both functions
 * return null when no WindowManager is obtained.
 */
package app.android

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.WindowInsets

fun Context.getResolutionApp(): Point? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

    val windowMetrics = this.applicationContext.getWindowManager()?.currentWindowMetrics
    if (windowMetrics == null) {
        null
    } else {
        // Navigation bar and cutout insets are subtracted even while hidden. For example, bounds
        // of 1080x2400 with 0 left/right and 80 top plus 126 bottom give 1080x2194.
        val insets = windowMetrics.windowInsets
            .getInsetsIgnoringVisibility(
                WindowInsets.Type.navigationBars() or
                        WindowInsets.Type.displayCutout()
            )

        val insetsWidth = insets.right + insets.left
        val insetsHeight = insets.top + insets.bottom
        val b = windowMetrics.bounds

        Point(b.width() - insetsWidth, b.height() - insetsHeight)
    }

} else {
    // Below API 30, getSize already reports the app area, so no insets are subtracted here.
    @Suppress("DEPRECATION")
    getWindowManager()?.let { wm ->
        val d = wm.defaultDisplay
        val s = Point()
        d.getSize(s)
        s
    }
}

@Suppress("DEPRECATION")
fun Context.getResolutionReal(): Point? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

    // Full window bounds with no insets removed, matching getRealSize on older versions.
    this.applicationContext.getWindowManager()?.currentWindowMetrics?.bounds?.let {
        Point(it.width(), it.height())
    }

} else {
    getWindowManager()?.let { wm ->
        val d = wm.defaultDisplay
        val s = Point()
        d.getRealSize(s)
        s
    }
}
