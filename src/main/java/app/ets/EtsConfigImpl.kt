package app.ets

internal data class EtsConfigImpl(override val isEnabled: Boolean,
                                  override val eventLifetimeDays: Int,
                                  override val batchTimeThresholdSeconds: Long,
                                  override val batchThresholdCount: Int) : EtsConfig {

    /**
     * Builder for [EtsConfig].
     */
    class Builder {
        private var eventLifetimeDays: Int = 20
        private var batchTimeThresholdSeconds: Long = 60
        private var batchThresholdCount: Int = 50
        /**
         * These starting values match the fallbacks used in build.
         */
        private var enabled: Boolean = true

        /**
         * Set ets status.
         */
        fun setEnabled(enabled: Boolean) = apply { this.enabled = enabled }

        /**
         * Set event lifetime for ets service.
         * @param eventLifetimeDays event lifetime in days
         */
        fun setEventLifetimeDays(eventLifetimeDays: Int) = apply {
            this.eventLifetimeDays = eventLifetimeDays
        }

        /**
         * Set time threshold for event batching.
         * @param batchTimeThresholdSeconds time interval in seconds
         */
        fun setBatchTimeThresholdSeconds(batchTimeThresholdSeconds: Long) = apply {
            this.batchTimeThresholdSeconds = batchTimeThresholdSeconds
        }

        /**
         * Set count threshold for event batching.
         * @param batchThresholdCount number of events
         */
        fun setBatchThresholdCount(batchThresholdCount: Int) = apply {
            this.batchThresholdCount = batchThresholdCount
        }

        /**
         * Creates [EtsConfig] instance with set parameters.
         * Set default values for invalid parameters.
         * @return created object
         */
        fun build(): EtsConfig {
            // Invalid values go back to the defaults, not up to the minimum. For example, 0 or -3
            // days becomes 20, and 1 stays 1.
            if (eventLifetimeDays <= 0) {
                eventLifetimeDays = 20
            }

            // A count of 24 becomes 50, not 25; a count of 25 stays.
            if (batchThresholdCount < 25) {
                batchThresholdCount = 50
            }

            // A time of 29 seconds becomes 60; 30 is the smallest value kept.
            if (batchTimeThresholdSeconds < 30) {
                batchTimeThresholdSeconds = 60
            }

            // build writes the corrected values back into the builder, so any later build starts
            // from them.
            return EtsConfigImpl(
                enabled,
                eventLifetimeDays,
                batchTimeThresholdSeconds,
                batchThresholdCount
            )
        }
    }
}
