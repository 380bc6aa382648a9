/*
 * Describes one tracked interval of battery use as start and end snapshots, plus whether charging
 * was seen at any point in it. The nested builder is filled in steps: start() records the timing,
 * the first snapshot and the initial charging flag. markCharged() may then be called any number of
 * times, and end() adds the closing snapshot. build() yields an interval only once both snapshots
 * are present.
 */
package battery.consumption

internal data class BatteryConsumptionInterval(
    val foregroundStartTimestamp: Long,
    val trackingIntervalMillis: Long,
    val startData: BatteryConsumptionData,
    val endData: BatteryConsumptionData,
    val wasCharged: Boolean
) {

    class BatteryConsumptionIntervalBuilder {

        private var foregroundStartTimestamp: Long = 0L
        private var trackingIntervalMillis: Long = 0L
        private var startData: BatteryConsumptionData? = null
        private var endData: BatteryConsumptionData? = null
        private var wasCharged: Boolean = false

        fun start(
            foregroundStartTimestamp: Long,
            trackingIntervalMillis: Long,
            startData: BatteryConsumptionData,
            isCharging: Boolean
        ): BatteryConsumptionIntervalBuilder {
            this.foregroundStartTimestamp = foregroundStartTimestamp
            this.trackingIntervalMillis = trackingIntervalMillis
            this.startData = startData
            this.wasCharged = isCharging
            return this
        }

        fun end(endData: BatteryConsumptionData): BatteryConsumptionIntervalBuilder {
            this.endData = endData
            return this
        }

        /**
         * The flag is sticky: it is ORed in, so calls with false, then true, then false leave
         * wasCharged true.
         */
        fun markCharged(isCharging: Boolean) {
            this.wasCharged = wasCharged || isCharging
        }

        /**
         * Each elvis returns from build() itself, so a missing start or end snapshot gives null
         * instead of a partial interval.
         */
        fun build(): BatteryConsumptionInterval? {
            return BatteryConsumptionInterval(
                foregroundStartTimestamp = foregroundStartTimestamp,
                trackingIntervalMillis = trackingIntervalMillis,
                startData = startData ?: return null,
                endData = endData ?: return null,
                wasCharged = wasCharged
            )
        }
    }
}
