package app.difficulty

import app.season.Difficulty
import app.season.GridSize
import com.lorrafen.sudoku.R
import java.util.Locale

/**
 * Game complexity: the grid it is played on, the score profile of a placement and the level files
 * it reads. DcComplexityPicker relies on this order (FAST first, GIANT last).
 */
enum class Complexity(val gridSize: GridSize, val scoreProfile: Difficulty, val titleRes: Int) {
    FAST(GridSize._6x6, Difficulty.FAST, R.string.complexity_fast),
    EASY(GridSize._9x9, Difficulty.EASY, R.string.complexity_easy),
    MEDIUM(GridSize._9x9, Difficulty.MEDIUM, R.string.complexity_medium),
    HARD(GridSize._9x9, Difficulty.HARD, R.string.complexity_hard),
    EXPERT(GridSize._9x9, Difficulty.EXPERT, R.string.complexity_expert),
    GIANT(GridSize._16x16, Difficulty.GIANT, R.string.complexity_giant);

    /** Lower-case name, used in level keys, analytics and asset names. */
    val key: String = name.lowercase(Locale.US)

    /** Name of the level files under assets/levels for this complexity. */
    fun assetName(): String = key

    companion object {
        /** Killer cages are read on a 9x9 grid, so killer games only use the 9x9 complexities. */
        @JvmStatic
        fun classicComplexities(): Array<Complexity> = values()

        @JvmStatic
        fun killerComplexities(): Array<Complexity> = arrayOf(EASY, MEDIUM, HARD, EXPERT)

        @JvmStatic
        fun classicDefaults(): Array<Complexity> = arrayOf(EASY, MEDIUM, HARD, EXPERT)

        @JvmStatic
        fun killerDefaults(): Array<Complexity> = killerComplexities()
    }
}
