/*
 * Groups the server-events and properties settings that analytics uses; createDefault pairs the
 * default server-events config with an empty properties config.
 */
package app.analytics.config

import app.properties.PropertiesConfig
import serverevents.ServerEventsConfig

internal data class AnalyticsConfig(
    val serverEventsConfig: ServerEventsConfig,
    val propertiesConfig: PropertiesConfig,
) {

    companion object {
        fun createDefault(): AnalyticsConfig {
            return AnalyticsConfig(
                serverEventsConfig = ServerEventsConfig.createDefault(),
                propertiesConfig = PropertiesConfig.empty(),
            )
        }
    }
}
