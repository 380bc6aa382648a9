/*
 * Builds HintsConfig from the hints section of an external config DTO by running its standard and
 * DC hint sets through HintsMapper.
 */
package app.config.mapping

import app.config2.HintsConfig
import app.config2.HintsConfigImpl
import game.config.ExternalConfigDto

class HintsConfigMapper(
    private val hintsMapper: HintsMapper = HintsMapper()
) {
    /**
     * A null DTO or section still yields both sets, each fully defaulted.
     */
    fun toHintsConfig(dto: ExternalConfigDto?): HintsConfig {
        val hintsConfigDto = dto?.hintsConfig
        // Both hint sets use the same mapper and the same
        // defaults.
        return HintsConfigImpl(
            standardHints = hintsMapper.toHints(dto = hintsConfigDto?.standardHints),
            dcHints = hintsMapper.toHints(dto = hintsConfigDto?.dcHints)
        )
    }
}
