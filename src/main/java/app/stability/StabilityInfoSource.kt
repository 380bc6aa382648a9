/*
 * A read-only source of disk storage info and the current thread count.
 */
package app.stability

import app.memory.DiskInfo

interface StabilityInfoSource {
    val storageInfo: DiskInfo

    val threadCount: Int
}
