/*
 * Reports a prior install when PlayerPrefs holds a non-empty install date.
 */
package storage

import android.content.Context
import timber.log.Timber
import app.android.isNotNullOrEmpty
import java.net.URLDecoder

/**
 * Unity version has install_date saved in PlayerPrefs
 */
fun isUnityInstalled(appContext: Context): Boolean {
    val pref = PlayerPrefs(appContext)
    val installDate = pref.installDate
    Timber.d("NativeMigration. Unity version install_date = $installDate")
    return installDate.isNotNullOrEmpty()
}

@Suppress("SpellCheckingInspection")
fun String.decodeValue() = run {
    // Turns "+" into a space and percent escapes into UTF-8 characters. Malformed escapes throw
    // IllegalArgumentException.
    URLDecoder.decode(this, "utf-8")
}
