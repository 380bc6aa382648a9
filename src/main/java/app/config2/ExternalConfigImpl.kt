/*
 * Holds every ExternalConfig value in an immutable data class, and adds internalPromoConfig and a
 * math-popup flag that the interface does not declare.
 */
package app.config2

data class ExternalConfigImpl(
    override val isPremium: Boolean,
    override val gameConfig: GameConfig,
    override val hintsConfig: HintsConfig,
    override val dcRulesConfig: DcRules,
    override val marketingEventsConfig: MarketingEventsConfig,
    override val norlaTixDaysAfterInstall: Int,
    override val norlaTixDaysBeforeEnd: Int,
    override val seasonalEvents: Array<SeasonalEvent>,
    override val numbersPosition: Int,
    override val gameInterConfig: GameInterConfig,
    val internalPromoConfig: InternalPromoConfig,
    private val emptyCellsEventEnabled: Boolean,
    private val startMessageEnabled: Boolean,
    private val mathPopupEnabled: Boolean
) : ExternalConfig {
    /**
     * The three flags are stored privately and read only through is-prefixed getters, so the
     * constructor parameter names differ from the property names.
     */
    override val isEmptyCellsEventEnabled: Boolean
        get() = emptyCellsEventEnabled

    override val isStartMessageEnabled: Boolean
        get() = startMessageEnabled

    val isMathPopupEnabled: Boolean
        get() = mathPopupEnabled
}
