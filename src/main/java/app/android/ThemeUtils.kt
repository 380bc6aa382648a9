/*
 * Resolves theme attributes against this wrapper's theme, following references (resolveRefs =
 * true) to the final value before it is read.
 */
package app.android

import android.util.TypedValue
import android.view.ContextThemeWrapper
import androidx.annotation.AttrRes

fun ContextThemeWrapper.resolveAttributeResId(@AttrRes attributeResId: Int, defaultResId: Int): Int {
    val typedValue = TypedValue()
    theme.resolveAttribute(attributeResId, typedValue, true)

    // A resourceId of 0 means the attribute resolved to a literal value or did not resolve, so
    // defaultResId is returned.
    return if (typedValue.resourceId > 0) {
        typedValue.resourceId
    } else {
        defaultResId
    }
}

fun ContextThemeWrapper.resolveBooleanAttribute(@AttrRes attributeResId: Int, default: Boolean = false): Boolean {
    val typedValue = TypedValue()
    // If the attribute is absent, default is returned; otherwise data 0 is false and any nonzero
    // value is true.
    return if (theme.resolveAttribute(attributeResId, typedValue, true)) {
        return typedValue.data != 0
    } else {
        default
    }
}
