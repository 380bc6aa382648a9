/*
 * Reads the current memory state from the activity manager into a RamInfo.
 */
package app.memory

import android.app.ActivityManager
import android.content.Context
import app.android.getActivityManager

/**
 * Retrieves current system RAM information.
 */
fun Context.ramInfo(): RamInfo {
    // getMemoryInfo fills this object in place, so its fields are read only after that call.
    val memoryInfo = ActivityManager.MemoryInfo()
    getActivityManager()
        .getMemoryInfo(memoryInfo)

    return RamInfo(
        availableBytes = memoryInfo.availMem,
        totalBytes = memoryInfo.totalMem,
        thresholdBytes = memoryInfo.threshold,
        isLowMemory = memoryInfo.lowMemory
    )
}
