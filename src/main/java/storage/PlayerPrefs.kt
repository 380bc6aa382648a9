package storage

import android.content.Context
import app.android.PrefsUtils

class PlayerPrefs(
    context: Context
) {
    /**
     * A separate prefs file from the default one, keyed by package name.
     */
    private val prefs = PrefsUtils.getPrefs(context, context.packageName + ".v2.playerprefs")

    val installDate: String?
        get() = prefs.getString("install_date", null)?.decodeValue()
}
