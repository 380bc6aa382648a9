/*
 * Only On sets lowRate true. Each variant is a single shared object.
 */
package app.abtest

sealed class SmessageLowRateSettings(val lowRate: Boolean = false) {
    object On : SmessageLowRateSettings(lowRate = true)
    object Out : SmessageLowRateSettings()
    object Off : SmessageLowRateSettings()
}
