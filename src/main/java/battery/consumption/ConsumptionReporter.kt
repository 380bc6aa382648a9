/*
 * Turns a finished consumption interval into one analytics event and sends it to the event
 * consumer. Connection identifiers are added to the event builder first. Then the interval's
 * timing, its start and end battery level and temperature, the end health label and a charged flag
 * are written as parameters. Android's integer health code is mapped to a short string before it
 * is sent.
 */
package battery.consumption

import analytics4.EventConsumer
import android.os.BatteryManager
import app.analytics.event.Event
import app.analytics6.ConnectionIdTracker
import app.timeline.TimeStep
import app.timeline.formatElapsed
import app.timeline.formatStep

internal class ConsumptionReporter(
    private val analytics: EventConsumer,
    private val connectionInfoProvider: ConnectionIdTracker
) : ConsumptionSink {

    /**
     * Tracking time is formatted from the interval length. Foreground length runs from the
     * foreground start to the end snapshot's timestamp, so it grows across consecutive intervals
     * of one foreground session.
     */
    override fun report(data: BatteryConsumptionInterval) {
        Event.EventBuilder(EVENT_CONSUMPTION)
            .apply {
                connectionInfoProvider.contributeEvents(this)

                //parameters
                putString(KEY_TRACKING_INTERVAL, formatStep(data.trackingIntervalMillis, TimeStep.STEP_1S))
                putString(
                    KEY_FOREGROUND_LENGTH,
                    formatElapsed(data.foregroundStartTimestamp, data.endData.timestamp, TimeStep.STEP_1S)
                )
                putInt(KEY_BATTERY_LEVEL_START, data.startData.batteryLevel)
                putInt(KEY_BATTERY_LEVEL_END, data.endData.batteryLevel)
                putFloat(KEY_BATTERY_TEMPERATURE_START, data.startData.batteryTemperature)
                putFloat(KEY_BATTERY_TEMPERATURE_END, data.endData.batteryTemperature)
                // Only the end snapshot's health is reported; the start health is not sent.
                putString(KEY_BATTERY_HEALTH, batteryHealthLabel(data.endData.batteryHealth))
                // The boolean is sent as an int: 1 if charging was seen at any point in the
                // interval, else 0.
                putInt(KEY_CHARGED, if (data.wasCharged) 1 else 0)
            }
            .build()
            .send(analytics)
    }

    /**
     * Any code not listed, such as BATTERY_HEALTH_UNKNOWN or BATTERY_HEALTH_UNSPECIFIED_FAILURE,
     * falls through to "unknown".
     */
    private fun batteryHealthLabel(batteryHealth: Int): String {
        return when (batteryHealth) {
            BatteryManager.BATTERY_HEALTH_COLD -> BATTERY_HEALTH_COLD
            BatteryManager.BATTERY_HEALTH_DEAD -> BATTERY_HEALTH_DEAD
            BatteryManager.BATTERY_HEALTH_GOOD -> BATTERY_HEALTH_GOOD
            BatteryManager.BATTERY_HEALTH_OVERHEAT -> BATTERY_HEALTH_OVERHEAT
            BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> BATTERY_HEALTH_OVER_VOLTAGE
            else -> BATTERY_HEALTH_UNKNOWN
        }
    }

    private companion object {
        const val EVENT_CONSUMPTION = "ad_battery_consumption"
        const val KEY_TRACKING_INTERVAL = "time_1s"
        const val KEY_FOREGROUND_LENGTH = "foreground_length_1s"
        const val KEY_BATTERY_LEVEL_START = "battery_level_start"
        const val KEY_BATTERY_LEVEL_END = "battery_level_end"
        const val KEY_BATTERY_TEMPERATURE_START = "battery_temperature_start"
        const val KEY_BATTERY_TEMPERATURE_END = "battery_temperature_end"
        const val KEY_CHARGED = "charger"
        const val KEY_BATTERY_HEALTH = "battery_health"

        const val BATTERY_HEALTH_COLD = "cold"
        const val BATTERY_HEALTH_DEAD = "dead"
        const val BATTERY_HEALTH_GOOD = "good"
        const val BATTERY_HEALTH_OVERHEAT = "overheat"
        const val BATTERY_HEALTH_OVER_VOLTAGE = "over_voltage"
        const val BATTERY_HEALTH_UNKNOWN = "unknown"
    }
}
