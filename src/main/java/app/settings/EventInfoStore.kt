/*
 * Keeps the event config ETag, config body and app version as strings in one named
 * SharedPreferences file. Each value has its own getter and setter, and every setter makes a
 * separate edit, so writing all three is not a single atomic update.
 */
package app.settings

import android.content.Context
import androidx.core.content.edit
import analytics.eventconfig.EventConfigStorage
import app.android.getPrefs

class EventInfoStore(context: Context) : EventConfigStorage {

    private val prefs = context.getPrefs(SETTINGS_NAME)

    /**
     * Unset keys read as an empty string, and the elvis covers a null result, so callers never
     * receive null.
     */
    override fun getEtag(): String = prefs.getString(KEY_ETAG, "") ?: ""

    override fun getConfig(): String = prefs.getString(KEY_CONFIG, "") ?: ""

    override fun getAppVersion(): String = prefs.getString(KEY_APP_VERSION, "") ?: ""

    override fun setEtag(value: String) {
        // The edit extension uses apply by default, so the value is visible to later reads at once
        // while the disk write happens asynchronously.
        prefs.edit {
            putString(
                KEY_ETAG,
                value
            )
        }
    }

    override fun setConfig(value: String) {
        prefs.edit {
            putString(
                KEY_CONFIG,
                value
            )
        }
    }

    override fun setAppVersion(value: String) {
        prefs.edit {
            putString(
                KEY_APP_VERSION,
                value
            )
        }
    }

    companion object {
        private const val SETTINGS_NAME = "com.lorrafen.analytics.SETTINGS"
        private const val KEY_ETAG = "event_info_config_etag"
        private const val KEY_CONFIG = "event_info_config"
        private const val KEY_APP_VERSION = "event_info_app_version"
    }
}
