package app.memory

import app.analytics.event.Event
import app.events3.EventContributor

/**
 * Data class that holds info about disk status.
 * Can be used to contribute disk-related params to an [Event.EventBuilder].
 */
data class DiskInfo(
    val availableBytes: Long,
    val totalBytes: Long
) : EventContributor {

    /**
     * Both sizes go out as truncated decimal megabytes.
     */
    override fun contributeEvents(eventBuilder: Event.EventBuilder) {
        eventBuilder.apply {
            // For example, 1 500 000 bytes is reported as 1.
            putLong("disk_available", MemoryUnit.BYTES.convert(availableBytes))
            putLong("disk_total", MemoryUnit.BYTES.convert(totalBytes))
        }
    }

    override fun toString(): String = "Disk (/data):\n" +
            "available=${MemoryUnit.BYTES.convert(availableBytes)}MB,\n" +
            "total=${MemoryUnit.BYTES.convert(totalBytes)}MB"
}
