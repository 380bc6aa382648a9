/*
 * Contract for a host that places banner views at a BannerPosition, shows, hides and destroys
 * them, and reports its setup.
 */
package app.banner

import android.content.Context
import android.view.View

interface BannerContainer {
    val context: Context

    fun getSnapshot(): BannerContainerSnapshot

    fun addView(view: View)
    fun removeView(view: View)

    val position: BannerPosition

    fun show()
    fun hide()

    fun destroy()
}
