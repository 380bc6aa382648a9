package device

import android.os.Build

/**
 * Tells which window APIs a device must use for the system bars.
 */
object DeviceChecks {

    /**
     * The window insets controller exists only from Android 11 (API 30).
     */
    fun requiresLegacyInsets(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.R

    /**
     * System bar appearance through the insets controller also starts at API 30; older devices
     * use the system UI visibility flags.
     */
    fun requiresLegacySystemUi(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.R
}
