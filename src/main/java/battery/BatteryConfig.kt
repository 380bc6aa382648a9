package battery

import battery.consumption.BatteryConfig2

/**
 * Information provider for Battery.
 */
interface BatteryConfig {

    /**
     * Consumption settings; the builder substitutes defaults when none are given.
     */
    val consumptionConfig: BatteryConfig2
}
