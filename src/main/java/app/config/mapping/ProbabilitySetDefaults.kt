/*
 * Supplies the fallback difficulty-probability table that DcRulesMapper uses when the config maps
 * no probability sets.
 */
package app.config.mapping

import app.config2.DifficultyProbabilities
import app.config2.DifficultyProbabilitiesImpl

object ProbabilitySetDefaults {
    /**
     * Keys "1" to "4" shift weight toward harder puzzles, and each row adds up to 100, e.g.
     * 10+70+20+0 for "2".
     */
    private val DEFAULT_PROBABILITY_SETS: Map<String, DifficultyProbabilities> = mapOf(
        "1" to DifficultyProbabilitiesImpl(easy = 65, medium = 35, hard = 0, expert = 0),
        "2" to DifficultyProbabilitiesImpl(easy = 10, medium = 70, hard = 20, expert = 0),
        "3" to DifficultyProbabilitiesImpl(easy = 0, medium = 10, hard = 70, expert = 20),
        "4" to DifficultyProbabilitiesImpl(easy = 0, medium = 0, hard = 20, expert = 80)
    )

    fun getDefaultProbabilitySets(): Map<String, DifficultyProbabilities> = DEFAULT_PROBABILITY_SETS
}
