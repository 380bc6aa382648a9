/*
 * Difficulty rules: per-level probability sets plus two numeric limits.
 */
package app.config2

interface DcRules {
    fun getProbabilitySet(playerLevel: Int): DifficultyProbabilities
    fun getBiggestDifficulty(): Int
    fun getStandardGameNumber(): Int
}
