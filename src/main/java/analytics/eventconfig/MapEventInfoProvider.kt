/*
 * Holds a fixed event-name map as the provider that EventInfoConfig uses.
 */
package analytics.eventconfig

import app.analytics.event.EventInfo

internal class MapEventInfoProvider(
    override val eventInfoMap: Map<String, EventInfo>
) : EventInfoProvider
