/*
 * Opens a package's store page by trying the market: scheme first; the https page is tried only if
 * the first link could not be started.
 */
package app.android

import android.content.Context
import android.content.Intent
import android.net.Uri

fun Context.openStore(packageName: String) {
    if (!openLink("market://details?id=$packageName")) {
        openLink("https://play.google.com/store/apps/details?id=$packageName")
    }
}

/**
 * Any exception from startActivity, such as no matching activity, becomes false. NEW_TASK lets a
 * non-Activity context start the intent.
 */
fun Context.openLink(link: String): Boolean = Intent(Intent.ACTION_VIEW).apply {
    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    data = Uri.parse(link)
}.runCatching {
    startActivity(this)
    return@runCatching true
}.getOrDefault(false)
