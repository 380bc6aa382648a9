/*
 * Bundles RAM and disk state into one immutable value with data-class equality.
 */
package app.crash2

import app.memory.DiskInfo
import app.memory.RamInfo

data class CrashMemoryData(
    val ramInfo: RamInfo,
    val diskInfo: DiskInfo
)
