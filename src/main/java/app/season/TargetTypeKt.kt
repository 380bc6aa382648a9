/*
 * Maps each TargetType to a theme attribute for its icon and to a text label.
 */
package app.season

import com.lorrafen.sudoku.R

val TargetType.boardIconAttr: Int
    get() = when (this) {
        TargetType.COLUMN -> R.attr.gameTargetColumnIcon
        TargetType.ROW -> R.attr.gameTargetRowIcon
        TargetType.BLOCK -> R.attr.gameTargetBlockIcon
        // BOARD has no icon attribute; 0 is not a valid resource id.
        TargetType.BOARD -> 0
    }

val TargetType.logName: String
    get() = when (this) {
        TargetType.COLUMN -> "column"
        TargetType.ROW -> "rows"
        TargetType.BLOCK -> "block"
        TargetType.BOARD -> "classic"
    }
