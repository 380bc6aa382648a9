/*
 * Extension functions that log autocomplete prompt events. The show event and the solve-tap event
 * carry the same game snapshot, while the skip-tap event carries no parameters.
 */
package app.analytics3

import app.analytics.event.Event
import app.analytics.event.send
import app.difficulty.getLevelKey
import app.season.SudokuGame

/**
 * time_1s divides totalTime by 1000 with integer division, so 65999 becomes 65. empty_cells is the
 * count of open cells at the moment of the call.
 */
fun SudokuGame.logAutocompleteShow() {
    Event.EventBuilder("g_autocomplete_show_skip")
        .putString("difficulty", getLevelKey())
        .putInt("level_id", this.levelId)
        .putLong("time_1s", this.totalTime / 1000L)
        .putInt("empty_cells", cells.countOpenCells())
        .build()
        .send()
}

fun logAutocompleteSkipTap() {
    Event.EventBuilder("g_autocomplete_skip_tap")
        .build()
        .send()
}

fun SudokuGame.logAutocompleteSolveTap() {
    Event.EventBuilder("g_autocomplete_solve_tap")
        .putString("difficulty", getLevelKey())
        .putInt("level_id", this.levelId)
        .putLong("time_1s", this.totalTime / 1000L)
        .putInt("empty_cells", cells.countOpenCells())
        .build()
        .send()
}
