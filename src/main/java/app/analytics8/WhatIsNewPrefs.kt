/*
 * Stores one boolean flag per what-is-new feature (three modes events, achievements, color theme,
 * zoom) in a dedicated SharedPreferences file. Setters and getters work in pairs on the same key,
 * and every flag reads false until its setter has run.
 */
package app.analytics8

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.android.getPrefs

class WhatIsNewPrefs(context: Context) {

    /**
     * The file name depends on the package, so builds with different package names keep separate
     * flags.
     */
    private val prefs: SharedPreferences = context.getPrefs("${context.packageName}_what_is_new_data")

    fun setThreeModesEventsShown(value: Boolean) {
        // The androidx edit extension applies by default rather than committing, so the write is
        // asynchronous, yet a read on the same instance sees the new value at once.
        prefs.edit {
            putBoolean(PREF_3_MODES_EVENTS_SHOWN, value)
        }
    }

    fun setAchievementsShown(value: Boolean) {
        prefs.edit {
            putBoolean(PREF_ACHIEVEMENTS_SHOWN, value)
        }
    }

    fun setColorThemeShown(value: Boolean) {
        prefs.edit {
            putBoolean(PREF_COLOR_THEME_SHOWN, value)
        }
    }

    fun setZoomShown(value: Boolean) {
        prefs.edit {
            putBoolean(PREF_ZOOM_SHOWN, value)
        }
    }

    fun isThreeModesEventsShown(): Boolean {
        return prefs.getBoolean(PREF_3_MODES_EVENTS_SHOWN, false)
    }

    fun isAchievementsShown(): Boolean {
        return prefs.getBoolean(PREF_ACHIEVEMENTS_SHOWN, false)
    }

    fun isColorThemeShown(): Boolean {
        return prefs.getBoolean(PREF_COLOR_THEME_SHOWN, false)
    }

    fun isZoomShown(): Boolean {
        return prefs.getBoolean(PREF_ZOOM_SHOWN, false)
    }

    /**
     * Keys are private, so these setters and getters are the only way this class reads or writes
     * the flags.
     */
    private companion object {
        const val PREF_3_MODES_EVENTS_SHOWN = "mn.shown.3modes.events"
        const val PREF_ACHIEVEMENTS_SHOWN = "mn.shown.achievements"
        const val PREF_COLOR_THEME_SHOWN = "mn.shown.color.theme"
        const val PREF_ZOOM_SHOWN = "mn.shown.zoom"
    }

}
