/*
 * Stores season flags as booleans in the default shared preferences, the same store
 * EventStatePrefs uses. Most keys get the season id appended, so each season keeps its own flags,
 * while the 12 and universal welcome flags are shared by all seasons. Getters other than
 * isEventStarted default to true when nothing is stored.
 */
package app.seasons

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.core.content.edit

/**
 * The class is open so SeasonPrefsStub can override its flags.
 */
internal open class SeasonPrefsImpl(context: Context, private val seasonId: Int) : SeasonPrefs {

    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    open var isCongratulationPopupShown: Boolean
        get() = prefs.getBoolean(SHOW_POPUP_CONGRATULATION + seasonId, true)
        set(value) = prefs.edit { putBoolean(SHOW_POPUP_CONGRATULATION + seasonId, value) }

    override var isSendFinishEvent: Boolean
        get() = prefs.getBoolean(SEND_FINISH_EVENT + seasonId, true)
        set(value) = prefs.edit { putBoolean(SEND_FINISH_EVENT + seasonId, value) }

    /**
     * This key has no underscore before the id, so season 5 uses SHOW_POPUP_COMPLETE5, whereas the
     * congratulation flag uses SHOW_POPUP_CONGRATULATION_5.
     */
    override var isPopupCompleteShown: Boolean
        get() = prefs.getBoolean(SHOW_POPUP_COMPLETE + seasonId, true)
        set(value) = prefs.edit { putBoolean(SHOW_POPUP_COMPLETE + seasonId, value) }

    /**
     * Read-only here; it is written through setEventStarted under the same per-season key, which
     * is distinct from the int EVENT_STARTED key of EventStatePrefs.
     */
    open val isEventStarted: Boolean
        get() = prefs.getBoolean(EVENT_STARTED + seasonId, false)

    open val isSeasonWelcomePopupShown: Boolean
        get() = prefs.getBoolean(SEASON_WELCOME_POPUP + seasonId, true)

    open val isSeasonWelcomePopup12Shown: Boolean
        get() = prefs.getBoolean(SEASON_WELCOME_POPUP12, true)

    open val isSeasonWelcomePopupUniversalShown: Boolean
        get() = prefs.getBoolean(SEASON_WELCOME_POPUP_UNIVERSAL, true)

    override fun setWelcomeUniversalShown(newValue: Boolean) = prefs.edit {
        putBoolean(SEASON_WELCOME_POPUP_UNIVERSAL, newValue)
    }

    override fun setWelcomePopupShown(newValue: Boolean) = prefs.edit {
        putBoolean(SEASON_WELCOME_POPUP + seasonId, newValue)
    }

    override fun setWelcomePopup12Shown(newValue: Boolean) {
        prefs.edit { putBoolean(SEASON_WELCOME_POPUP12, newValue) }
    }

    override fun setEventStarted(newValue: Boolean) = prefs.edit {
        putBoolean(EVENT_STARTED + seasonId, newValue)
    }

    companion object {
        private const val SHOW_POPUP_CONGRATULATION = "SHOW_POPUP_CONGRATULATION_"
        private const val SHOW_POPUP_COMPLETE = "SHOW_POPUP_COMPLETE"
        private const val SEND_FINISH_EVENT = "SEND_FINISH_EVENT_"
        private const val EVENT_STARTED = "EVENT_STARTED"
        private const val SEASON_WELCOME_POPUP = "SEASON_WELCOME_POPUP"
        private const val SEASON_WELCOME_POPUP12 = "SEASON_WELCOME_POPUP12"
        private const val SEASON_WELCOME_POPUP_UNIVERSAL = "SEASON_WELCOME_POPUP_UNIVERSAL"
    }

}
