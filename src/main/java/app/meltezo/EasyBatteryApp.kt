/*
 * Provides a shared tagged logger with a fixed tag and namespace.
 */
package app.meltezo

import app.logging.TaggedLogger

internal class EasyBatteryApp : TaggedLogger(
    tag = "EasyBattery",
    loggerNamespace = "com.lorrafen.battery"
) {
    companion object {
        val instance = EasyBatteryApp()
    }
}
