/*
 * Holds the battery settings as an immutable value with field-based equality. A mutable builder
 * creates it, starting disabled with a five-minute interval and replacing short intervals in
 * build().
 */
package battery.config

import java.util.concurrent.TimeUnit

class BatteryConsumptionConfigImpl(
    override val isEnabled: Boolean,
    override val trackingIntervalMillis: Long
) : BatteryConfig {

    /**
     * Combines the flag, as 0 or 1, times 31 with the interval's hash, so it uses the same two
     * fields that equals compares.
     */
    override fun hashCode(): Int =
        ((if (isEnabled) 1 else 0) * 31) + this.trackingIntervalMillis.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BatteryConsumptionConfigImpl) return false

        if (this.isEnabled != other.isEnabled) return false
        if (this.trackingIntervalMillis != other.trackingIntervalMillis) return false

        return true
    }

    override fun toString(): String =
        "BatteryConsumptionConfigImpl(isEnabled=$isEnabled, trackingIntervalMillis=$trackingIntervalMillis)"

    class Builder {

        @JvmField
        var enabled: Boolean = false

        @JvmField
        var trackingIntervalMillis: Long = TimeUnit.MINUTES.toMillis(5)

        fun setEnabled(isEnabled: Boolean): Builder {
            this.enabled = isEnabled
            return this
        }

        fun setTrackingIntervalMillis(trackingIntervalMillis: Long): Builder {
            this.trackingIntervalMillis = trackingIntervalMillis
            return this
        }

        /**
         * build() also writes the replacement back into the builder, so the builder's
         * trackingIntervalMillis reads 300000 afterwards. For example, 10000 becomes 300000, while
         * 30000 is kept as given.
         */
        fun build(): BatteryConfig {
            // Intervals below 30 seconds fall back to the 5 minute default
            if (this.trackingIntervalMillis < 30000L) this.trackingIntervalMillis = 300000L
            return BatteryConsumptionConfigImpl(this.enabled, this.trackingIntervalMillis)
        }
    }
}
