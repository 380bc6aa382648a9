/*
 * Collects device, OS, app, session and advertising identifier values into one object for callers
 * to read. Most fields are read once during construction. webViewPackageName, webViewVersion and
 * sessionId are read again on every access, and the resolution, version and installer fields are
 * computed lazily on first access. The four identifier fields and isLimitAdTracking start as null
 * or false and are only filled in when the AdIdProvider sources subscribed in init emit, so a read
 * right after construction can still see those defaults.
 */
package app.device

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.util.DisplayMetrics
import androidx.webkit.WebViewCompat
import app.adid.AdIdProvider
import app.android.getInstallerPackageName
import app.android.getVersionCode
import app.android.getVersionName
import app.android.getResolutionApp
import app.android.getResolutionReal
import app.services.AppServices
import com.lorrafen.web.R
import session.SessionManager
import version.VersionInfo
import java.util.Locale
import java.util.TimeZone

/**
 * sessionTracker defaults to AppServices.provideLocal() whenever a caller does not pass one.
 */
class DeviceInfo(
    val context: Context,
    private val sessionTracker: SessionManager = AppServices.provideLocal()
) {
    val deviceType: String = context.getString(R.string.device_type)
    var advertisingId: String? = null
        private set
    val device: String = Build.DEVICE
    val brand: String = Build.BRAND
    val manufacturer: String = Build.MANUFACTURER
    val model: String = Build.MODEL
    val platform: String = "android"
    val osVersion: String = Build.VERSION.RELEASE
    val locale: Locale = Locale.getDefault()
    val packageName: String = context.packageName
    /**
     * Empty string rather than null when WebViewCompat reports no current WebView package. The
     * lookup repeats on each read, so it reflects the provider at that moment.
     */
    val webViewPackageName: String
        get() = WebViewCompat.getCurrentWebViewPackage(context)?.packageName ?: ""
    val webViewVersion: String
        get() = WebViewCompat.getCurrentWebViewPackage(context)?.versionName ?: ""
    /**
     * Built from getResolutionApp, while screenSizeDp uses getResolutionReal. Both are formatted
     * as width x height, such as 1080x2340, or as "unknown" when the size is null.
     */
    val screenResolution: String by lazy { formatResolution(context.getResolutionApp()) }
    val screenSizeDp: String by lazy { formatResolution(context.getResolutionReal()) }
    val appPackage: String = context.packageName
    val appVersion: String by lazy { context.getVersionName() }
    val appVersionCode: String by lazy { context.getVersionCode() }
    /**
     * Falls back to the literal "unknown" when no installer package is reported, whereas
     * DeviceInfoSnapshot keeps null.
     */
    val installer: String by lazy { context.getInstallerPackageName() ?: "unknown" }
    /**
     * Only exact matches of the listed DisplayMetrics constants get a bucket name. An in-between
     * density such as 420 dpi maps to "unknown".
     */
    val densityBucket: String = computeDensityBucket(context)
    val densityDpi: String = readDensityDpi(context).toString()
    var isLimitAdTracking = false
        private set
    /**
     * Raw offset in hours, without daylight saving. For example, a rawOffset of 19800000 ms gives
     * 5.5.
     */
    val utcOffset: Float = TimeZone.getDefault().rawOffset.toFloat() / (1000 * 60 * 60).toFloat()
    /**
     * Read through sessionTracker on each access, so it follows the current session rather than
     * the one at construction.
     */
    val sessionId get() = sessionTracker.session.id
    var installationId: String? = null
        private set
    var adId: String? = null
        private set
    val moduleVersion = VersionInfo.VERSION

    private fun formatResolution(size: Point?) = size?.let { "${it.x}x${it.y}" } ?: "unknown"

    private fun computeDensityBucket(context: Context): String {
        val dpi = readDensityDpi(context)
        return when (dpi) {
            DisplayMetrics.DENSITY_LOW -> "LDPI"
            DisplayMetrics.DENSITY_MEDIUM -> "MDPI"
            DisplayMetrics.DENSITY_TV -> "TV"
            DisplayMetrics.DENSITY_HIGH -> "HDPI"
            DisplayMetrics.DENSITY_XHIGH -> "XHDPI"
            DisplayMetrics.DENSITY_XXHIGH -> "XXHDPI"
            DisplayMetrics.DENSITY_XXXHIGH -> "XXXHDPI"
            else -> "unknown"
        }
    }

    private fun readDensityDpi(context: Context) = context.resources.displayMetrics.densityDpi

    /**
     * Each subscription writes into a field whose setter is private, whenever its source emits.
     * The returned handles are passed to ignore() and not stored, so this class never disposes
     * them.
     */
    init {
        AdIdProvider.getInstance().googleAdId.subscribe { value -> advertisingId = value }.ignore()
        AdIdProvider.getInstance().observeAdInfoOnMainThread().subscribe { adInfo -> isLimitAdTracking = adInfo.isLimitAdTrackingEnabled }.ignore()
        AdIdProvider.getInstance().firebaseIdSingle.subscribe { value -> installationId = value }.ignore()
        AdIdProvider.getInstance().adjustId.subscribe { value -> adId = value }.ignore()
    }
}
