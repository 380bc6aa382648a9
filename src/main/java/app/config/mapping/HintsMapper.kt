/*
 * Maps one HintsDto to ComplexityHints by passing each of the four difficulty counts through
 * valueInRangeOrDefault with 1 as default, so a null DTO gives 1 for every level.
 */
package app.config.mapping

import app.config2.ComplexityHints
import app.config2.HintsImpl
import app.config2.valueInRangeOrDefault
import game.config.HintsDto

class HintsMapper {
    fun toHints(dto: HintsDto?): ComplexityHints {
        return HintsImpl(
            hintsEasy = valueInRangeOrDefault(dto?.easy, 1),
            hintsMedium = valueInRangeOrDefault(dto?.medium, 1),
            hintsHard = valueInRangeOrDefault(dto?.hard, 1),
            hintsExpert = valueInRangeOrDefault(dto?.expert, 1)
        )
    }
}
