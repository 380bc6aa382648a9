/*
 * Maps a possibly null Complexity to a hint count; createDefault calls HintsMapper.toHints with
 * null.
 */
package app.config2

import app.config.mapping.HintsMapper
import app.difficulty.Complexity

interface ComplexityHints {
    fun hintsFor(complexity: Complexity?): Int

    companion object {

        fun createDefault(): ComplexityHints{
            return HintsMapper().toHints(null)
        }
    }

}
