/*
 * Holds fixed hint counts for four Complexity levels.
 */
package app.config2

import app.difficulty.Complexity

data class HintsImpl(
    val hintsEasy: Int,
    val hintsMedium: Int,
    val hintsHard: Int,
    val hintsExpert: Int
) : ComplexityHints {
    override fun hintsFor(complexity: Complexity?): Int {
        // Null and any Complexity other than the four listed fall to else and give 1, so
        // hintsFor(null) returns 1.
        return when (complexity) {
            Complexity.EASY -> hintsEasy
            Complexity.MEDIUM -> hintsMedium
            Complexity.HARD -> hintsHard
            Complexity.EXPERT -> hintsExpert
            else -> 1
        }
    }
}
