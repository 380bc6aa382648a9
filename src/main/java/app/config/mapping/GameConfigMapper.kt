/*
 * Maps the game section of an external config DTO to GameConfig: the int flag showRewardedDialog
 * becomes a Boolean that defaults to false, and startScreenDelay goes through
 * valueInRangeOrDefault with 3600 as default. A null DTO or section yields both defaults.
 */
package app.config.mapping

import app.config2.GameConfig
import app.config2.GameConfigImpl
import app.config2.intToBooleanOrDefault
import app.config2.valueInRangeOrDefault
import game.config.ExternalConfigDto
import game.config.GameConfigDto

class GameConfigMapper {
    fun toGameConfig(dto: ExternalConfigDto?): GameConfig {
        val gameConfigDto: GameConfigDto? = dto?.gameConfig

        return GameConfigImpl(
            showRewardedDialog = intToBooleanOrDefault(
                value = gameConfigDto?.showRewardedDialog,
                defaultValue = false
            ),
            startScreenDelay = valueInRangeOrDefault(
                value = gameConfigDto?.startScreenDelay,
                defaultValue = 3600
            )
        )
    }
}
