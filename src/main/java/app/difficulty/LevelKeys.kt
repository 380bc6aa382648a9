/*
 * Builds a level key from complexity.key. It adds the prefix dc_ when dcDate is present, or se_
 * when seasonId is nonzero.
 */
package app.difficulty

import app.android.isNotNullOrEmpty
import app.season.SudokuGame

// =====================================================================================================================
// Level key of the game
// =====================================================================================================================

fun SudokuGame.getLevelKey(): String {
    return when {
        dcDate.isNotNullOrEmpty() -> "dc_" + complexity.key
        seasonId != 0 -> "se_" + complexity.key
        else -> complexity.key
    }
}
