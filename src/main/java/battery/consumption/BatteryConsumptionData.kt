/*
 * Holds one snapshot of battery level, temperature and health with its timestamp.
 */
package battery.consumption

internal data class BatteryConsumptionData(
    val timestamp: Long,
    val batteryLevel: Int,
    val batteryTemperature: Float,
    val batteryHealth: Int
)
