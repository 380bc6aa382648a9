/*
 * Contract for updating stored settings in given SharedPreferences.
 */
package migration

import android.content.SharedPreferences

internal interface SettingsMigrator {
    fun migrate(preferences: SharedPreferences)
}
