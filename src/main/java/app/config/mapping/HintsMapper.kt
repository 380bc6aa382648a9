package app.config.mapping

import app.config2.ComplexityHints
import app.config2.HintsImpl
import app.config2.valueInRangeOrDefault
import game.config.HintsDto

class HintsMapper {
    /**
     * A null dto is accepted, and each difficulty defaults to 1 hint on its own.
     */
    fun toHints(dto: HintsDto?): ComplexityHints {
        return HintsImpl(
            easyHints = valueInRangeOrDefault(dto?.easyHints, 1),
            mediumHints = valueInRangeOrDefault(dto?.mediumHints, 1),
            hardHints = valueInRangeOrDefault(dto?.hardHints, 1),
            expertHints = valueInRangeOrDefault(dto?.expertHints, 1)
        )
    }
}
