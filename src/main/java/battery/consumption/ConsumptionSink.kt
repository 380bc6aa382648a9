package battery.consumption

/**
 * Receives each finished battery consumption interval from [ConsumptionTracker].
 */
internal interface ConsumptionSink {

    fun report(data: BatteryConsumptionInterval)
}
