/*
 * Nine pause-screen items, each pairing an icon, title and advice string, plus a random picker
 * that remembers its last choice in default shared preferences. pickNextItem reads the stored
 * ordinal, draws a new one, moves it off a repeat, saves it and returns that entry. Saved values
 * are ordinals, so reordering the entries changes which item a stored index means.
 */
package app.pause.menu

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.preference.PreferenceManager
import com.lorrafen.sudoku.R
import java.util.Random

enum class PauseMenuItem(
    @param:DrawableRes val resId: Int,
    @param:StringRes val title: Int,
    @param:StringRes val message: Int
) {
    Calendar(
        R.drawable.ic_pause_dc,
        R.string.title_activity_daily_challenges,
        R.string.advice_daily_challenes
    ),
    Difficulty(
        R.drawable.ic_pause_difficulties,
        R.string.label_difficulties,
        R.string.advice_difficulties
    ),
    Erase(R.drawable.ic_pause_erase, R.string.button_erase, R.string.advice_erase),
    Events(R.drawable.ic_pause_events, R.string.label_events, R.string.advice_events),
    Hints(R.drawable.ic_pause_hints, R.string.label_hints, R.string.advice_hints),
    Stat(R.drawable.ic_pause_statistics, R.string.title_activity_statistics, R.string.advice_statistics),
    Themes(R.drawable.ic_pause_themes, R.string.label_themes, R.string.advice_color_themes),
    Trophy(R.drawable.ic_pause_awards, R.string.label_awards, R.string.advice_awards),
    Undo(R.drawable.ic_pause_undo, R.string.button_undo, R.string.advice_undo);

    companion object {
        private const val PREV_INTER_PAUSE_CONTENT = "prev.inter.pause.content"

        private val random = Random()

        fun pickNextItem(context: Context): PauseMenuItem {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            // Defaults to 0 when nothing is stored, so Calendar is never shown on the very first
            // pick.
            val prevIndex = preferences.getInt(PREV_INTER_PAUSE_CONTENT, 0)
            val values = values()
            var nextIndex = random.nextInt(values.size)
            // Avoid showing the same item twice in a row
            if (nextIndex == prevIndex) {
                // Stepping down when prev is above 0 and up when it is 0 keeps the index within 0
                // to 8: prev 4 drawn 4 becomes 3, prev 0 drawn 0 becomes 1.
                nextIndex += if (prevIndex > 0) -1 else 1
            }
            val editor = preferences.edit()
            editor.putInt(PREV_INTER_PAUSE_CONTENT, nextIndex)
            editor.apply()
            return values[nextIndex]
        }
    }
}
