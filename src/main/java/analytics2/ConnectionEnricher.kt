/*
 * Copies app version, a fixed SDK version, the connection value, locale, time zone and OS fields
 * from the two providers into the event's params on each call.
 */
package analytics2

import app.events2.EtsEvent
import eventtracking.AvailabilityProvider

class ConnectionEnricher(
    private val connectionStateManager: AvailabilityProvider,
    private val deviceInfoProvider: DeviceInfoProvider
) : EventEnricher {

    override fun enrich(event: EtsEvent) {
        event.params.apply {
            putString("app_version", deviceInfoProvider.appVersionName)
            putString("app_version_raw", deviceInfoProvider.appVersionRaw)
            // A literal, not read from any provider or build setting.
            putString("sdk_version", "1.3.0")
            putString("connection_type", connectionStateManager.adid)
            putString("locale", deviceInfoProvider.localeTag)
            putString("timezone", deviceInfoProvider.timeZoneOffset)
            putString("os_name", deviceInfoProvider.osVersion)
            putString("os_version", deviceInfoProvider.osName)
        }
    }
}
