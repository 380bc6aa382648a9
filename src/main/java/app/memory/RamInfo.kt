/*
 * Snapshot of system RAM figures that reports itself both as event parameters and as readable
 * text, always in megabytes.
 */
package app.memory

import app.analytics.event.Event
import app.events3.EventContributor

/**
 * Data class that holds info about RAM status.
 * Can be used to contribute RAM-related params to an [Event.EventBuilder].
 */
data class RamInfo(
    val availableBytes: Long,
    val totalBytes: Long,
    val thresholdBytes: Long,
    val isLowMemory: Boolean
) : EventContributor {

    /**
     * Byte counts go through MemoryUnit.BYTES, which divides by 1,000,000 and truncates, so
     * 3,500,400,000 available bytes is sent as 3500.
     */
    override fun contributeEvents(eventBuilder: Event.EventBuilder) {
        eventBuilder.apply {
            putLong("ram_available", MemoryUnit.BYTES.convert(availableBytes))
            putLong("ram_total", MemoryUnit.BYTES.convert(totalBytes))
            putLong("ram_threshold", MemoryUnit.BYTES.convert(thresholdBytes))
            // The flag is sent as an integer, 1 for low memory and 0 otherwise.
            putInt("ram_is_low", if (isLowMemory) 1 else 0)
        }
    }

    override fun toString(): String = "RAM:\n" +
            "available=${MemoryUnit.BYTES.convert(availableBytes)}MB,\n" +
            "total=${MemoryUnit.BYTES.convert(totalBytes)}MB,\n" +
            "threshold=${MemoryUnit.BYTES.convert(thresholdBytes)}MB,\n" +
            "isLowMemory=$isLowMemory"
}
