/*
 * Checks DcComplexityPicker in two ways: deriving a player level from per-complexity win counts,
 * and drawing a complexity from a weighted probability set. The probability sets are built as
 * anonymous objects, so each test fixes the weights exactly and knows which outcomes are possible.
 */
package app.difficulty

import app.config2.DifficultyProbabilities
import app.season.StatsComplexity
import org.junit.Assert.assertEquals
import org.junit.Test

class DcComplexityPickerTest {

    private fun probabilities(easy: Int, medium: Int, hard: Int, expert: Int) = object : DifficultyProbabilities {
        override val easy = easy
        override val medium = medium
        override val hard = hard
        override val expert = expert
    }

    @Test
    fun playerLevelFollowsTheMostPlayedComplexityAndTheOnesCloseToIt() {
        val stats = listOf(
            StatsComplexity(Complexity.FAST, 50), // not on the ladder
            StatsComplexity(Complexity.EASY, 10),
            StatsComplexity(Complexity.MEDIUM, 6),
            StatsComplexity(Complexity.HARD, 2),
            StatsComplexity(Complexity.EXPERT, 0)
        )
        // MEDIUM has at least half of EASY's wins, HARD does not.
        assertEquals(2, DcComplexityPicker.computeDifficulty(1, 50, 5, stats))
        // Too few wins in total keeps the default level.
        assertEquals(1, DcComplexityPicker.computeDifficultyDefaultOne(50, 19, stats))
        // Same stats and limits as the line above; only the fallback level differs, 2 instead of
        // 1.
        assertEquals(2, DcComplexityPicker.computeDifficultyDefaultTwo(50, 19, stats))
    }

    @Test
    fun complexityIsDrawnOnlyWhereTheProbabilitySetGivesWeight() {
        // Draws are repeated because one draw could land on the expected value by chance. Across
        // 50 rounds with all weight on one complexity, no other value may ever come out.
        repeat(50) {
            assertEquals(Complexity.HARD, DcComplexityPicker.pickComplexityWeighted(probabilities(0, 0, 100, 0)))
            assertEquals(Complexity.EXPERT, DcComplexityPicker.pickComplexityWeighted(probabilities(0, 0, 0, 100)))
        }
        // With 400 draws at 50/50, both EASY and MEDIUM are all but certain to appear, while the
        // zero-weight HARD and EXPERT must not.
        val drawn = (1..400).map { DcComplexityPicker.pickComplexityWeighted(probabilities(50, 50, 0, 0)) }.toSet()
        assertEquals(setOf(Complexity.EASY, Complexity.MEDIUM), drawn)
    }
}
