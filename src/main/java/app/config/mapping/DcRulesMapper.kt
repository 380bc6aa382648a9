/*
 * Builds DcRules from the optional dcRulesConfig section of an external config DTO. Each named
 * probability set goes through ProbabilitySetMapper, and the two numbers go through
 * valueInRangeOrDefault with 80 and 3 as defaults.
 */
package app.config.mapping

import app.config2.DcRules
import app.config2.DcRulesConfigImpl
import app.config2.valueInRangeOrDefault
import game.config.ExternalConfigDto

class DcRulesMapper(
    private val probabilitySetMapper: ProbabilitySetMapper = ProbabilitySetMapper()
) {
    fun toDcRules(dto: ExternalConfigDto?): DcRules {
        val dcRulesConfigDto = dto?.dcRulesConfig

        val mapped = buildMap {
            dto?.dcRulesConfig?.probabilitySets?.forEach { (key, probabilitySetDto) ->
                put(key, probabilitySetMapper.toProbabilitySet(probabilitySetDto))
            }
        }

        // The defaults replace the map only when nothing was mapped, so a DTO holding just set "1"
        // yields only that set, without "2" to "4".
        val probabilitySets = if (mapped.isEmpty()) {
            ProbabilitySetDefaults.getDefaultProbabilitySets()
        } else {
            mapped
        }

        return DcRulesConfigImpl(
            probabilitySets = probabilitySets,
            biggestDifficulty = valueInRangeOrDefault(
                value = dcRulesConfigDto?.biggestDifficulty,
                defaultValue = 80
            ),
            standardGameNumber = valueInRangeOrDefault(
                value = dcRulesConfigDto?.standardGameNumber,
                defaultValue = 3
            )
        )
    }
}
