package app.webview

import android.graphics.Bitmap
import android.webkit.WebChromeClient

/**
 * Provides blank image instead default video placeholder.
 */
internal class BlankPosterChromeClient : WebChromeClient() {

    /**
     * A new 1x1 ARGB_8888 bitmap is fully transparent, so no placeholder image shows before
     * playback.
     */
    override fun getDefaultVideoPoster(): Bitmap? =
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

}
