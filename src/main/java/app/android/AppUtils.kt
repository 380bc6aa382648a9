/*
 * Extension functions on Context that read facts about the running package from PackageManager,
 * the resource configuration and the application flags, plus one that relaunches the app and ends
 * the process. Lookups branch on Build.VERSION.SDK_INT, using the newer API where it exists and
 * the deprecated one below it. Several of them turn lookup failures into null, "unknown" or false
 * instead of throwing. The functions share no state and can be called in any order.
 */
package app.android

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Process
import com.lorrafen.base.R
import kotlin.system.exitProcess

/**
 * runCatching wraps both branches, so any exception, such as one for an unknown package, yields
 * null; the installer name itself can also be null when no installer was recorded.
 */
fun Context.getInstallerPackageName() = runCatching {
    if (Build.VERSION.SDK_INT >= 30) {
        packageManager.getInstallSourceInfo(packageName).installingPackageName
    } else {
        @Suppress("DEPRECATION")
        packageManager.getInstallerPackageName(packageName)
    }
}.getOrNull()

fun Context.getMetaData(key: String): String? {
    try {
        val app = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        // metaData is null when the manifest declares no meta-data; the resulting
        // NullPointerException is caught by the catch below, and the function falls through to
        // return null.
        return app.metaData.getString(key)
    } catch (_: Exception) {
    }

    return null
}

fun Context.getSupportedLanguages(): String =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // On API 24+ this joins every configured locale into comma-separated tags, e.g.
        // "en-US,fr-FR"; older versions give only the single primary locale's tag.
        resources.configuration.locales.toLanguageTags()
    } else {
        @Suppress("DEPRECATION")
        resources.configuration.locale.toLanguageTag()
    }

fun Context.getVersionCode(): String = try {
    val packageInfo = packageManager.getPackageInfo(packageName, 0)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // On API 28+ the long code is used, so values beyond the Int range are not truncated.
        packageInfo.longVersionCode.toString()
    } else {
        @Suppress("DEPRECATION")
        packageInfo.versionCode.toString()
    }
} catch (e: PackageManager.NameNotFoundException) {
    "unknown"
}

fun Context.getVersionName(): String = try {
    packageManager.getPackageInfo(packageName, 0).versionName
} catch (e: PackageManager.NameNotFoundException) {
    "unknown"
}

/**
 * Returns Nothing because the process is killed. CLEAR_TASK together with NEW_TASK starts the
 * launcher activity in a fresh task. With no launch intent, the process still dies without
 * relaunching.
 */
fun Context.restartApp(): Nothing {
    val intent = packageManager.getLaunchIntentForPackage(packageName)?.apply {
        flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
    }

    if (intent != null) {
        startActivity(intent)
    }

    Process.killProcess(Process.myPid())
    exitProcess(0)
}

/**
 * Infix and binds tighter than !=, so the debuggable bit is masked first and the result is then
 * compared with zero.
 */
fun Context.getDebug(): Boolean =
    applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

fun Context.isPackageInstalled(packageName: String): Boolean = try {
    @Suppress("DEPRECATION")
    packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
    // Only existence matters, so the returned PackageInfo is discarded; NameNotFoundException
    // means the package is absent.
    true
} catch (e: PackageManager.NameNotFoundException) {
    false
}

fun Context.isLandscape() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

fun Context.isTablet() = resources.getBoolean(R.bool.is_tablet)
