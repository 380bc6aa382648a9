/*
 * Read-only battery state: charge level, charging flag, temperature and health code.
 */
package app.battery

interface BatteryInfo {
    val level: Int
    val isCharging: Boolean
    val temperature: Float
    val health: Int
}
