/*
 * Opens the phone settings screen and checks what its preference fragment shows and writes. The
 * fragment has one entry per SettingsActivity.SETTINGS item, and its switches start from the
 * GamePreferences values. Tapping a switch writes what a new GamePreferences then reads.
 */
package com.lorrafen.sudoku.gui.settings

import android.content.Intent
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import org.robolectric.RuntimeEnvironment
import app.difficulty.GamePreferences
import com.lorrafen.sudoku.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SettingsActivityTest {

    private val context = RuntimeEnvironment.getApplication()

    /** Opens the screen with the intent `Navigator.openSettings` builds on a phone. */
    private fun open(): PreferenceFragmentCompat {
        val intent = Intent(context, SettingsActivityPhone::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        val activity = Robolectric.buildActivity(SettingsActivityPhone::class.java, intent).setup().get()
        // The fragment is found by its container id; the cast fails the test if that container
        // holds anything else.
        return activity.supportFragmentManager.findFragmentById(R.id.settings_container) as PreferenceFragmentCompat
    }

    private fun switch(fragment: PreferenceFragmentCompat, key: Int): SwitchPreferenceCompat =
        fragment.findPreference(context.getString(key))!!

    @Test
    fun showsTheGameSettingsWithTheValuesThePlayScreenReads() {
        val fragment = open()
        val prefs = GamePreferences(context)
        // preferenceCount counts only the screen's direct children.
        assertEquals(SettingsActivity.SETTINGS.size, fragment.preferenceScreen.preferenceCount)
        assertEquals(prefs.isSoundEnabled, switch(fragment, R.string.pref_key_sound).isChecked)
        assertEquals(prefs.isAutoLockEnabled, switch(fragment, R.string.pref_key_auto_lock).isChecked)
        assertEquals(prefs.isMistakesLimitEnabled, switch(fragment, R.string.pref_key_mistakes_limit).isChecked)
    }

    @Test
    fun aSettingChangedThereIsWhatTheGameThenReads() {
        val fragment = open()
        // These assertions hold only if sound started on and auto lock off, since each click flips
        // its switch.
        switch(fragment, R.string.pref_key_sound).performClick()
        switch(fragment, R.string.pref_key_auto_lock).performClick()

        // A GamePreferences built after the clicks reads what the switches stored.
        val prefs = GamePreferences(context)
        assertFalse(prefs.isSoundEnabled)
        assertTrue(prefs.isAutoLockEnabled)
    }
}
