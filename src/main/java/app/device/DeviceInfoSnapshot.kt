/*
 * Holds the device, app, session and identifier values that EventPayloadBuilder serializes. Fixed
 * values are read at construction. locales, sessionId and sessionVersionCount are read on every
 * access, and resolution, version and installer are computed lazily once. As in DeviceInfo, the
 * identifier fields stay null and isLimitAdTracking stays false until the AdIdProvider
 * subscriptions in init deliver values.
 */
package app.device

import android.content.Context
import android.graphics.Point
import android.os.Build
import app.adid.AdIdProvider
import app.android.getInstallerPackageName
import app.android.getSupportedLanguages
import app.android.getVersionCode
import app.android.getVersionName
import app.android.getResolutionReal
import app.services.AppServices
import com.lorrafen.web.R
import session.SessionManager
import version.VersionInfo
import java.util.Locale
import java.util.TimeZone

class DeviceInfoSnapshot(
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
     * Re-read from getSupportedLanguages on every access, and passed unchanged to addProperty by
     * the payload builder.
     */
    val locales
        get() = context.getSupportedLanguages()
    /**
     * Uses the real resolution, so it matches DeviceInfo.screenSizeDp rather than
     * DeviceInfo.screenResolution.
     */
    val screenResolution: String by lazy { formatResolution(context.getResolutionReal()) }
    val appVersion: String by lazy { context.getVersionName() }
    val appVersionCode: String by lazy { context.getVersionCode() }
    /**
     * Stays null when no installer is reported, and the payload then carries a JSON null under
     * installer.
     */
    val installer: String? by lazy { context.getInstallerPackageName() }
    val densityDpi: String = readDensityDpi(context).toString()
    var isLimitAdTracking = false
        private set
    val utcOffset: Float = TimeZone.getDefault().rawOffset.toFloat() / (1000 * 60 * 60).toFloat()
    val sessionId get() = sessionTracker.session.id
    /**
     * Read from the live session on each access, like sessionId.
     */
    val sessionVersionCount get() = sessionTracker.session.vid
    var installationId: String? = null
        private set
    var adId: String? = null
        private set
    val moduleVersion = VersionInfo.VERSION

    private fun formatResolution(size: Point?) = size?.let { "${it.x}x${it.y}" } ?: "unknown"

    private fun readDensityDpi(context: Context) = context.resources.displayMetrics.densityDpi

    init {
        AdIdProvider.getInstance().googleAdId.subscribe { value -> advertisingId = value }.ignore()
        AdIdProvider.getInstance().observeAdInfoOnMainThread().subscribe { adInfo -> isLimitAdTracking = adInfo.isLimitAdTrackingEnabled }.ignore()
        AdIdProvider.getInstance().firebaseIdSingle.subscribe { value -> installationId = value }.ignore()
        AdIdProvider.getInstance().adjustId.subscribe { value -> adId = value }.ignore()
    }
}
