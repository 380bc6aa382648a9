package app.startmessage

import android.app.Application
import androidx.core.content.edit
import app.android.getPrefs
import app.season.SudokuGame
import app.singleton.SingletonHolder

/**
 * Storage for [StartMessageView] to handle shown message state.
 */
class StartMessageStorage private constructor(application: Application) {

    companion object : SingletonHolder<StartMessageStorage, Application>(::StartMessageStorage) {
        private const val KEY_PREFIX = "start_message_key"
    }

    private val prefs = application.getPrefs("start_message_settings")

    /**
     * @return true if message was shown for [game]; the stored flag is cleared then
     */
    fun consumeShown(game: SudokuGame): Boolean = prefs.getBoolean(game.key, false)
            .also { shown -> shown.takeIf { it }?.also { prefs.edit { remove(game.key) } } }

    /**
     * The flag stays set until consumeShown reads it and removes it.
     */
    fun markShown(game: SudokuGame) = prefs.edit {
        putBoolean(game.key, true)
    }

    /**
     * There is one flag per game id. For example, id 42 maps to "start_message_key_42".
     */
    private val SudokuGame.key: String
        get() = "${KEY_PREFIX}_$id"
}
