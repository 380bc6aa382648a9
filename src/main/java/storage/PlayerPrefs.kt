/*
 * Reads install_date from the package's ".v2.playerprefs" file and URL-decodes it. Returns null
 * when the key is absent.
 */
package storage

import android.content.Context
import app.android.getPrefs

class PlayerPrefs(
    context: Context
) {
    private val prefs = context.getPrefs(context.packageName + ".v2.playerprefs")

    val installDate: String?
        get() = prefs.getString("install_date", null)?.decodeValue()
}
