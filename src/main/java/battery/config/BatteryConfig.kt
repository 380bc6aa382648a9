/*
 * Battery tracking settings: an enabled flag and interval, with builder-made defaults.
 */
package battery.config

interface BatteryConfig {

    val isEnabled: Boolean

    val trackingIntervalMillis: Long

    companion object {

        fun createDefault(): BatteryConfig {
            return BatteryConsumptionConfigImpl.Builder().build()
        }
    }
}
