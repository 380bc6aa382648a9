package com.lorrafen.stability.unity

import app.stability.StabilityInfoSource
import app.stability.StabilityModule

/**
 * Unity 'Stability' plugin.
 */
object StabilityPlugin {

    /**
     * JvmField exposes the info source as a plain static field, with no getter, to Java and Unity
     * callers.
     */
    @JvmField
    val memoryInfo: StabilityInfoSource = StabilityModule.getInstance()

    /**
     * Get available disk space in bytes.
     */
    @Suppress("unused")
    @JvmStatic
    fun GetAvailableDiskMemoryBytes(): Long {
        return memoryInfo.storageInfo
            .availableBytes
    }
}
