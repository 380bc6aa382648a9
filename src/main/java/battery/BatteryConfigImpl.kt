/*
 * Holds the battery consumption settings, built through a builder that falls back to the default
 * settings when none were given.
 */
package battery

import battery.config.BatteryConfig as BatteryConfig2

/**
 * Default impl for [BatteryConfig].
 */
internal data class BatteryConfigImpl(
    override val consumptionConfig: BatteryConfig2,
) : BatteryConfig {

    class Builder {

        private var consumptionConfig: BatteryConfig2? = null

        /**
         * The default from createDefault is used only if withConsumptionConfig was never called;
         * each later call replaces the earlier value.
         */
        fun build(): BatteryConfig = BatteryConfigImpl(
            consumptionConfig = consumptionConfig
                ?: BatteryConfig2.createDefault()
        )

        fun withConsumptionConfig(consumptionConfig: BatteryConfig2) = apply {
            this.consumptionConfig = consumptionConfig
        }
    }
}
