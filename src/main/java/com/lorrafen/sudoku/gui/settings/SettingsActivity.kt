/*
 * Shows one switch for each entry of SETTINGS on a preference screen built in code, with each
 * switch bound to the default shared preferences under its key string. The activity adds the
 * fragment only on a fresh start; after recreation, the fragment manager restores it.
 */
package com.lorrafen.sudoku.gui.settings

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat

import com.lorrafen.sudoku.R

/**
 * Settings screen opened by `Navigator.openSettings`. It edits the default shared preferences
 * under the keys that `app.difficulty.GamePreferences` reads, with the same defaults.
 */
open class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        // Skipped on recreation, where the fragment manager has already restored the fragment;
        // replacing it would throw that fragment away.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.settings_container, SettingsFragment())
                .commitNow()
        }
    }

    class SettingsFragment : PreferenceFragmentCompat() {

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            val screen = preferenceManager.createPreferenceScreen(requireContext())
            for ((key, default) in SETTINGS) {
                // The resolved key string serves as both the key and the title, so each switch is
                // labelled with its raw key.
                val keyName = getString(key)
                screen.addPreference(SwitchPreferenceCompat(requireContext()).apply {
                    this.key = keyName
                    title = keyName
                    // The default only counts while nothing is stored under the key yet.
                    setDefaultValue(default)
                })
            }
            preferenceScreen = screen
        }
    }

    /**
     * Resource ids of the keys paired with their default values; the order here is the order of
     * the switches on screen.
     */
    companion object {
        /** Keys and defaults as `GamePreferences` reads them. */
        val SETTINGS = listOf(
            R.string.pref_key_sound to true,
            R.string.pref_key_show_timer to true,
            R.string.pref_key_show_score to true,
            R.string.pref_key_auto_complete to true,
            R.string.pref_key_auto_lock to false,
            R.string.pref_key_number_first_input to false,
            R.string.pref_key_mistakes_limit to true,
            R.string.pref_key_highlight_mistakes to true,
            R.string.pref_key_hide_used_numbers to true,
            R.string.pref_key_highlight_duplicates to true,
            R.string.pref_key_highlight_identical to true,
            R.string.pref_key_highlight_areas to true,
            R.string.pref_key_auto_remove_notes to true,
            R.string.pref_key_choose_difficulty to false
        )
    }
}
