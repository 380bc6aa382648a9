/*
 * Logs the crossword start event with the default level id, then opens the game dialog in the
 * given activity with a fixed HTML page address.
 */
package app.minigame2

import androidx.fragment.app.FragmentActivity
import com.lorrafen.sudoku.sdk.mathcrossword.GameDialog

class MiniGameLauncher {

    companion object {

        fun show(activity: FragmentActivity) {

            // send start event
            CrosswordEvents.logStart()

            // show game popup
            GameDialog.show(
                activity,
                "https://s3-playable-ads.example/minigames/PL_minigame_killer_sudoku_v10.4_en.html"
            )
        }

    }
}
