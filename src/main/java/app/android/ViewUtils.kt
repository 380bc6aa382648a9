/*
 * Inflates a layout with this context's LayoutInflater; with the defaults, the view has no parent,
 * so the XML root's layout params are not generated.
 */
package app.android

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun Context.inflate(
    @LayoutRes layoutId: Int,
    viewGroup: ViewGroup? = null,
    attachToRoot: Boolean = false
): View {
    return LayoutInflater.from(this).inflate(layoutId, viewGroup, attachToRoot)
}
