/*
 * Looks up a string resource by name in the app's own package; a null name or a zero identifier
 * yields the default.
 */
package app.ui2

import android.content.Context

fun Context.getStringByResName(resIdName: String?, defaultValue: String = ""): String {
    if (resIdName == null) return defaultValue
    val identifier = resources.getIdentifier(resIdName, "string", packageName)
    if (identifier > 0) {
        return getString(identifier)
    }
    return defaultValue
}
