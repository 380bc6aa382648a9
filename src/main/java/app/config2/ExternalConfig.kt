/*
 * Groups the app's config sections, such as game, hints, DcRules, marketing events, seasonal
 * events and GameInterConfig, behind one read-only interface.
 */
package app.config2

import app.config.mapping.LevelConfigMapper

interface ExternalConfig {
    val isPremium: Boolean

    val gameConfig: GameConfig
    val hintsConfig: HintsConfig
    val dcRulesConfig: DcRules
    val marketingEventsConfig: MarketingEventsConfig
    val norlaTixDaysAfterInstall: Int
    val norlaTixDaysBeforeEnd: Int
    val seasonalEvents: Array<SeasonalEvent>
    val numbersPosition: Int
    val gameInterConfig: GameInterConfig

    val isEmptyCellsEventEnabled: Boolean

    val isStartMessageEnabled: Boolean

    companion object {

        /**
         * Passes null plus the isKiller flag to LevelConfigMapper.toLevelConfig to get an
         * instance.
         */
        fun create(isKiller: Boolean): ExternalConfig {
            return LevelConfigMapper().toLevelConfig(null, isKiller)
        }
    }
}
