/*
 * Parallel arrays of game-target titles and icon attributes, matched by index.
 */
package app.pause.menu

import com.lorrafen.sudoku.R

val targetTitleIds =
    arrayOf(
        R.string.game_target_fill_3_rows,
        R.string.game_target_fill_3_columns,
        R.string.game_target_fill_3_blocks
    )
/**
 * Index order must match targetTitleIds: row, column, block.
 */
val targetIconAttrs =
    arrayOf(
        R.attr.gameTargetIconRow,
        R.attr.gameTargetIconColumn,
        R.attr.gameTargetIconBlock
    )
