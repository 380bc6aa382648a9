package battery

import battery.config.BatteryConfig as BatteryConfig2

/**
 * Information provider for Battery.
 */
interface BatteryConfig {

    /**
     * Consumption settings; the builder substitutes defaults when none are given.
     */
    val consumptionConfig: BatteryConfig2
}
