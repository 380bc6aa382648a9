/*
 * Immutable holder that AndroidBatteryProvider fills from one battery intent read.
 */
package app.battery

internal class BatteryInfoSnapshot(
    override val level: Int,
    override val temperature: Float,
    override val health: Int,
    override val isCharging: Boolean
) : BatteryInfo
