/*
 * Adapts DeviceInfo to DeviceInfoProvider, deriving the raw version string and a UTC offset label
 * on every read.
 */
package analytics2

import android.content.Context
import app.device.DeviceInfo
import java.util.TimeZone
import kotlin.math.abs

class DeviceInfoProvider2(
    context: Context
) : DeviceInfoProvider {

    private val deviceInfo = DeviceInfo(context)

    override val adid: String?
        get() = deviceInfo.adId

    override val appVersionName: String
        get() = deviceInfo.appVersion

    /**
     * Joins name and code with a dot, e.g. version 2.4 with code 57 gives "2.4.57".
     */
    override val appVersionRaw: String
        get() = "${deviceInfo.appVersion}.${deviceInfo.appVersionCode}"

    override val localeTag: String
        get() = deviceInfo.locale.toLanguageTag()

    override val timeZoneOffset: String
        get() {
            return format(TimeZone.getDefault())
        }

    override val osName: String
        get() = deviceInfo.osVersion

    override val osVersion: String
        get() = deviceInfo.platform

    companion object {
        /**
         * Uses rawOffset, so daylight saving is not included. Example: -12600000 ms gives hours 3,
         * minutes 30 and "UTC-03:30"; zero gives "UTC+00:00".
         */
        fun format(timeZone: TimeZone): String {
            val offset = timeZone.rawOffset.toLong()
            val absoluteOffsetMillis = abs(offset)
            val hours = absoluteOffsetMillis / (1000 * 60 * 60)
            val minutes = (absoluteOffsetMillis % (1000 * 60 * 60)) / (1000 * 60)
            val sign = if (offset < 0) "-" else "+"

            return "UTC$sign" + // U+002B (PLUS SIGN) or U+002D (HYPHEN-MINUS)
                    "$hours".padStart(2, '0') + ":" + // Hours.
                    "$minutes".padStart(2, '0') // Minutes.
        }
    }
}
