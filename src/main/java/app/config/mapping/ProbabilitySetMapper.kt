/*
 * Maps one ProbabilitySetDto to DifficultyProbabilities, with each field going through
 * valueInRangeOrDefault.
 */
package app.config.mapping

import app.config2.DifficultyProbabilities
import app.config2.DifficultyProbabilitiesImpl
import app.config2.valueInRangeOrDefault
import game.config.ProbabilitySetDto

class ProbabilitySetMapper {
    /**
     * The per-field defaults 10/70/20/0 match set "2". Fields are defaulted one by one, so a
     * partly filled DTO need not add up to 100.
     */
    fun toProbabilitySet(dto: ProbabilitySetDto?): DifficultyProbabilities {
        return DifficultyProbabilitiesImpl(
            easy = valueInRangeOrDefault(dto?.easy, 10),
            medium = valueInRangeOrDefault(dto?.medium, 70),
            hard = valueInRangeOrDefault(dto?.hard, 20),
            expert = valueInRangeOrDefault(dto?.expert, 0)
        )
    }
}
