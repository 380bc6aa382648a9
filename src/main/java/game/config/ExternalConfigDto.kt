/*
 * Describes the top-level external JSON config, which Gson fills by the serialized key names.
 * Nested blocks such as app, dc_rules, marketing_events, gameinter and internal_promo map onto the
 * other DTOs in this package.
 */
package game.config

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and a key
 * absent from the JSON keeps its default. The nullable Int flags can therefore tell a missing key
 * from 0.
 */
data class ExternalConfigDto(
    @SerializedName("ispremium") val isPremium: Int = 0,
    @SerializedName("app") val gameConfig: GameConfigDto? = null,
    @SerializedName("hints") val hintsConfig: HintsConfigDto? = null,
    @SerializedName("dc_rules") val dcRulesConfig: DcRulesConfigDto? = null,
    @SerializedName("marketing_events") val marketingEventsConfig: MarketingEventsConfigDto? = null,
    @SerializedName("norlatix_days_after_install") val norlaTixDaysAfterInstall: Int = 0,
    @SerializedName("norlatix_days_before_end") val norlaTixDaysBeforeEnd: Int = 0,
    @SerializedName("seasonal_events") val seasonalEvents: Array<SeasonalEventDto>? = null,
    @SerializedName("numbers_position") val numbersPosition: Int = 0,
    @SerializedName("gameinter") val gameInterConfig: GameInterConfigDto? = null,
    @SerializedName("internal_promo") val internalPromoConfig: InternalPromoConfigDto? = null,
    @SerializedName("empty_cells_enable") val emptyCellsEventEnabled: Int? = null,
    @SerializedName("start_message") val startMessageEnabled: Int? = null,
    @SerializedName("math_popup") val mathPopupEnabled: Int? = null
)
