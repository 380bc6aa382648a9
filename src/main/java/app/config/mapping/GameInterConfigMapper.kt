/*
 * Maps the gameInterConfig section of an external config DTO to GameInterConfig, with the isKiller
 * flag choosing between two sets of defaults. Timeouts are widened to Long before
 * valueInRangeOrDefault, and trigger is checked against four names by stringInSetOrDefault. The
 * enabled flag and the remaining counts fall back to their defaults.
 */
package app.config.mapping

import app.config2.GameInterConfig
import app.config2.GameInterConfigImpl
import app.config2.intToBooleanOrDefault
import app.config2.stringInSetOrDefault
import app.config2.valueInRangeOrDefault
import game.config.ExternalConfigDto

/**
 * The class holds no state, and isKiller is passed on each call, so one instance can serve both
 * game kinds.
 */
class GameInterConfigMapper {
    /**
     * let is called without a safe call, so it also runs when the DTO or its section is null, and
     * then every field takes its default. With isKiller true and no DTO: enabled is false,
     * timeouts fast to expert are 72000 and giant is 460, trigger is "none", winThreshold is 0 and
     * every cellsLimit is 1. With isKiller false: enabled is true, medium/hard/expert are
     * 180/360/420, giant is 72000, trigger is "numbers", winThreshold is 1 and every cellsLimit is
     * 5.
     */
    fun toGameInterConfig(dto: ExternalConfigDto?, isKiller: Boolean): GameInterConfig = dto
        ?.gameInterConfig
        .let { gameInterConfigDto ->
            GameInterConfigImpl(
                enabled = intToBooleanOrDefault(
                    value = gameInterConfigDto?.enabled,
                    defaultValue = !isKiller
                ),
                timeoutFast = valueInRangeOrDefault(
                    value = gameInterConfigDto?.timeoutFast?.toLong(),
                    defaultValue = 72000
                ),
                timeoutEasy = valueInRangeOrDefault(
                    value = gameInterConfigDto?.timeoutEasy?.toLong(),
                    defaultValue = 72000
                ),
                timeoutMedium = valueInRangeOrDefault(
                    value = gameInterConfigDto?.timeoutMedium?.toLong(),
                    defaultValue = if (isKiller) 72000 else 180
                ),
                timeoutHard = valueInRangeOrDefault(
                    value = gameInterConfigDto?.timeoutHard?.toLong(),
                    defaultValue = if (isKiller) 72000 else 360
                ),
                timeoutExpert = valueInRangeOrDefault(
                    value = gameInterConfigDto?.timeoutExpert?.toLong(),
                    defaultValue = if (isKiller) 72000 else 420
                ),
                timeoutGiant = valueInRangeOrDefault(
                    value = gameInterConfigDto?.timeoutGiant?.toLong(),
                    defaultValue = if (isKiller) 460 else 72000
                ),
                trigger = stringInSetOrDefault(
                    value = gameInterConfigDto?.trigger,
                    valueInSet = setOf("numbers", "blocks", "cages", "cells"),
                    defaultValue = if (isKiller) "none" else "numbers"
                ),
                winThreshold = valueInRangeOrDefault(
                    value = gameInterConfigDto?.winThreshold,
                    defaultValue = if (isKiller) 0 else 1
                ),
                cellsLimitEasy = valueInRangeOrDefault(
                    value = gameInterConfigDto?.cellsLimitEasy,
                    defaultValue = if (isKiller) 1 else 5
                ),
                cellsLimitMedium = valueInRangeOrDefault(
                    value = gameInterConfigDto?.cellsLimitMedium,
                    defaultValue = if (isKiller) 1 else 5
                ),
                cellsLimitHard = valueInRangeOrDefault(
                    value = gameInterConfigDto?.cellsLimitHard,
                    defaultValue = if (isKiller) 1 else 5
                ),
                cellsLimitExpert = valueInRangeOrDefault(
                    value = gameInterConfigDto?.cellsLimitExpert,
                    defaultValue = if (isKiller) 1 else 5
                )
            )
        }
}
