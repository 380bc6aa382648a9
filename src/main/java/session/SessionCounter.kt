/*
 * Persists two visit counters in shared preferences: a global one and one keyed by the app version
 * name. increment advances both together, and counts reads them as a pair. Writes go through
 * apply, so they are written to disk asynchronously.
 */
package session

import android.content.Context
import android.content.SharedPreferences
import app.android.getVersionName
import app.android.getPrefs

private const val KEY_GLOBAL_VISIT_COUNTER = "wemkePJ82HMtV4dE"
/**
 * The per-version key is the global key plus the version suffix, so the two counters differ only
 * by that suffix.
 */
private const val KEY_VISIT_COUNTER = KEY_GLOBAL_VISIT_COUNTER

internal class SessionCounter(context: Context) {

    private val suffix: String
    private val prefs: SharedPreferences

    var globalCount: Int
        get() = prefs.getInt(KEY_GLOBAL_VISIT_COUNTER, 0)
        private set(value) = prefs.edit().run {
            putInt(KEY_GLOBAL_VISIT_COUNTER, value)
            apply()
        }

    var count: Int
        get() = prefs.getInt(KEY_VISIT_COUNTER + suffix, 0)
        private set(value) = prefs.edit().run {
            putInt(KEY_VISIT_COUNTER + suffix, value)
            apply()
        }

    val counts: Pair<Int, Int>
        get() = Pair(globalCount, count)

    init {
        suffix = context.getVersionName()
        prefs = context.getPrefs("KVJ5VpNVXuKEA2pL")
    }

    /**
     * Adds one to each counter and returns (global, per-version). For example, from (4, 1) it
     * stores and returns (5, 2).
     */
    fun increment(): Pair<Int, Int> {
        globalCount++
        val global = globalCount
        count++
        return Pair(global, count)
    }
}
