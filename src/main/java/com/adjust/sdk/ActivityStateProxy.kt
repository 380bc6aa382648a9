/*
 * Exposes an ActivityState's counters as read-only properties, each read live from the wrapped
 * state on every access.
 */
package com.adjust.sdk

class ActivityStateProxy(private val activityState: ActivityState) {
    val lastInterval: Long
        get() = activityState.lastInterval
    val sessionCount: Int
        get() = activityState.sessionCount
    val sessionLength: Long
        get() = activityState.sessionLength
    val subSessionCount: Int
        get() = activityState.subsessionCount
    /**
     * Rounds timeSpent to the nearest thousand, half up, so 1499 gives 1 and 1500 gives 2.
     */
    val timeSpentSeconds: Long
        get() = (activityState.timeSpent + 500) / 1000
    val uuid: String
        get() = activityState.uuid
}
