package utils

import android.view.View
import android.view.ViewGroup

/**
 * Detaches this view from its parent, if it has one, so it can be shown in another container or dropped.
 */
fun View.removeFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}

/**
 * Hides this view without taking its place in the layout (GONE).
 */
fun View.setHidden() {
    visibility = View.GONE
}
