/*
 * Assembles the full ExternalConfig from one external config DTO by handing that same DTO to each
 * section mapper and mapping the top-level fields itself. Every sub-mapper shown accepts a null
 * DTO, so a null input yields a config built from defaults. Only gameInterConfigMapper receives
 * isKiller, so it is the one place where the game kind changes defaults.
 */
package app.config.mapping

import app.config2.ExternalConfig
import app.config2.ExternalConfigImpl
import app.config2.intToBooleanOrDefault
import app.config2.valueInRangeOrDefault
import game.config.ExternalConfigDto

/**
 * Each section mapper has a default instance, so callers can construct this with no arguments or
 * pass a replacement for a single section.
 */
class LevelConfigMapper(
    private val gameConfigMapper: GameConfigMapper = GameConfigMapper(),
    private val hintsConfigMapper: HintsConfigMapper = HintsConfigMapper(),
    private val dcRulesConfigMapper: DcRulesMapper = DcRulesMapper(),
    private val marketingEventsMapper: MarketingEventsMapper = MarketingEventsMapper(),
    private val seasonalConfigMapper: SeasonalConfigMapper = SeasonalConfigMapper(),
    private val gameInterConfigMapper: GameInterConfigMapper = GameInterConfigMapper(),
    private val internalPromoConfigMapper: InternalPromoConfigMapper = InternalPromoConfigMapper()
) {
    /**
     * isPremium, the norlaTix counts, numbersPosition and the three event flags are read straight
     * from the DTO root, not from a section. For example, with isKiller true and a null DTO,
     * gameInterConfig.enabled comes out false, while startMessageEnabled stays true.
     */
    fun toLevelConfig(
        dto: ExternalConfigDto?,
        isKiller: Boolean
    ): ExternalConfig {
        // Int flags become Booleans that default to false, except startMessageEnabled, which
        // defaults to true. numbersPosition skips the range helper and only replaces null with 0.
        // Both norlaTix day counts default to 7.
        return ExternalConfigImpl(
            isPremium = intToBooleanOrDefault(dto?.isPremium, defaultValue = false),
            gameConfig = gameConfigMapper.toGameConfig(dto),
            hintsConfig = hintsConfigMapper.toHintsConfig(dto),
            dcRulesConfig = dcRulesConfigMapper.toDcRules(dto),
            marketingEventsConfig = marketingEventsMapper.toMarketingEvents(dto),
            norlaTixDaysAfterInstall = valueInRangeOrDefault(
                value = dto?.norlaTixDaysAfterInstall,
                defaultValue = 7
            ),
            norlaTixDaysBeforeEnd = valueInRangeOrDefault(
                value = dto?.norlaTixDaysBeforeEnd,
                defaultValue = 7
            ),
            seasonalEvents = seasonalConfigMapper.toSeasonalEvents(dto),
            numbersPosition = dto?.numbersPosition ?: 0,
            gameInterConfig = gameInterConfigMapper.toGameInterConfig(dto, isKiller),
            internalPromoConfig = internalPromoConfigMapper.toInternalPromoConfig(dto),
            emptyCellsEventEnabled = intToBooleanOrDefault(
                dto?.emptyCellsEventEnabled,
                defaultValue = false
            ),
            startMessageEnabled = intToBooleanOrDefault(
                value = dto?.startMessageEnabled,
                defaultValue = true
            ),
            mathPopupEnabled = intToBooleanOrDefault(
                value = dto?.mathPopupEnabled,
                defaultValue = false
            )
        )
    }
}
