/*
 * Stores one segment number, defaulting to 2, and maps it to a file-name suffix that SeasonAssets
 * appends to POSTCARD game config packs.
 */
package app.seasons

import android.content.Context
import androidx.core.content.edit
import app.android.getPrefs

class NorlaTixSegmentPrefs(context: Context) {

    private val prefs = context.getPrefs(PREFS_NAME)


    var segment: Int
        get() = prefs.getInt(SEGMENT_KEY, 2)
        set(value) = prefs.edit { putInt(SEGMENT_KEY, value) }

    /**
     * Only segment 1 yields _105; every other value, the default included, gives an empty suffix.
     */
    val segmentSuffix: String
        get() = when (segment) {
            1 -> "_105"
            else -> ""
        }

    private companion object {
        private const val PREFS_NAME = "live_ops_segment_settings"
        private const val SEGMENT_KEY = "live_ops_segment_key"
    }
}
