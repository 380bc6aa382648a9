/*
 * Four per-difficulty integers; createDefault asks ProbabilitySetMapper for a set built from null
 * input.
 */
package app.config2

import app.config.mapping.ProbabilitySetMapper

interface DifficultyProbabilities {
    val easy: Int
    val medium: Int
    val hard: Int
    val expert: Int

    companion object {
        fun createDefault() = ProbabilitySetMapper().toProbabilitySet(null)
    }
}
