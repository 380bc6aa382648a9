/*
 * Keeps ad, crash, session, revenue and event settings in one SharedPreferences file. Some are
 * exposed as plain properties and some as RxSharedPreferences Preference objects that can be
 * observed. Complex objects are stored as JSON through a lazily built Gson with custom adapters.
 * Several values are read-once: reading settings, profile, retryCount, isSynced or getResult
 * deletes the stored value with a synchronous commit, which is why those members are marked for
 * worker threads. Plain counters and timestamps are written with an asynchronous apply.
 */
package ads.settings

import ads.AdType
import android.content.Context
import androidx.annotation.WorkerThread
import androidx.core.content.edit
import app.ads.mediation.AdControllerLoadStateInfo
import app.ads.safety.SafetyInfo
import app.ads.safety.SafetyInfoImpl
import app.android.getPrefs
import app.crash2.CrashMemoryData
import app.migration.AnalyticsSettingsMigration
import app.migration.EventsSettingsMigration
import com.lorrafen.ads.settings.adapters.AdControllerLoadStateAdapter
import com.lorrafen.ads.settings.adapters.CrashMemoryDataAdapter
import com.lorrafen.ads.settings.adapters.SafetyInfoAdapterV1
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.Observable

/**
 * Shared preferences based settings.
 */
internal class SharedPrefsAdSettings(context: Context) : AdSettings2 {

    private val prefs = context.getPrefs(name = "com.lorrafen.ads.SETTINGS")
    /**
     * Wraps the same prefs instance, so values written through prefs are seen through rxPrefs
     * Preferences and vice versa.
     */
    private val rxPrefs: RxSharedPreferences = RxSharedPreferences.create(prefs)

    private val safetyInfoAdapter: SafetyInfoAdapterV1 = SafetyInfoAdapterV1()
    /**
     * Built on first JSON use. One adapter instance serves both SafetyInfo and SafetyInfoImpl, so
     * either declared type is handled by the same adapter.
     */
    private val gson: Gson by lazy {
        GsonBuilder()
            .registerTypeAdapter(SafetyInfo::class.java, safetyInfoAdapter)
            .registerTypeAdapter(SafetyInfoImpl::class.java, safetyInfoAdapter)
            .registerTypeAdapter(CrashMemoryData::class.java, CrashMemoryDataAdapter())
            .registerTypeAdapter(AdControllerLoadStateInfo::class.java, AdControllerLoadStateAdapter())
            .create()
    }

    /**
     * Migrations receive this object during construction. They run after prefs, rxPrefs and gson
     * are set up because those are declared above, so this block must stay below them.
     */
    init {
        listOf(
            EventsSettingsMigration(context, this),
            AnalyticsSettingsMigration(context, this)
        ).forEach { it.migrate() }
    }

    /**
     * Stored under "last_crash_timestamp" and returns 0 when absent. edit without commit applies
     * asynchronously.
     */
    override var lastSync: Long
        get() = prefs.getLong("last_crash_timestamp", 0)
        set(value) {
            prefs.edit {
                putLong("last_crash_timestamp", value)
            }
        }

    /**
     * Stored under "last_anr_timestamp", defaulting to 0.
     */
    override var firstSeen: Long
        get() = prefs.getLong("last_anr_timestamp", 0)
        set(value) {
            prefs.edit {
                putLong("last_anr_timestamp", value)
            }
        }

    override var retryCount: Int
        @WorkerThread
        get() {
            // Read-once: the stored count is removed right after reading, so a second read returns 0
            // until retryCount is set again.
            return prefs.getInt("crash_thread_count", 0).also {
                prefs.edit(commit = true) {
                    remove("crash_thread_count")
                }
            }
        }
        /**
         * commit = true writes synchronously and blocks the caller until the write finishes.
         */
        @WorkerThread
        set(value) {
            prefs.edit(commit = true) {
                putInt("crash_thread_count", value)
            }
        }

    override var isSynced: Boolean
        @WorkerThread
        get() {
            // Read-once like retryCount: a second read returns false until isSynced is set
            // again.
            return prefs.getBoolean("session_interrupted", false)
                .also {
                    prefs.edit(commit = true) { remove("session_interrupted") }
                }
        }
        @WorkerThread
        set(value) {
            prefs.edit(commit = true) {
                putBoolean("session_interrupted", value)
            }
        }

    /**
     * When "crash_data" is missing, getString gives null and Gson returns null for it. clear then
     * removes the key, so each stored value is returned only once.
     */
    override var settings: SafetyInfo?
        @WorkerThread
        get() {
            return gson.fromJson(
                prefs.getString("crash_data", null),
                SafetyInfo::class.java
            ).also {
                clear()
            }
        }
        @WorkerThread
        set(safetyInfo) {
            prefs.edit(commit = true) {
                putString("crash_data", gson.toJson(safetyInfo))
            }
        }

    /**
     * Removes only "crash_data"; every other key is kept.
     */
    @WorkerThread
    override fun clear() {
        prefs.edit(commit = true) {
            remove("crash_data")
        }
    }

    /**
     * Null until saveAppVersion has stored a value.
     */
    override val appVersion: String?
        get() = prefs.getString("last_app_version", null)

    override fun saveAppVersion(appVersion: String?) {
        prefs.edit {
            putString("last_app_version", appVersion)
        }
    }

    /**
     * Each access builds a new Preference over the same key. The double is kept as a string
     * through RevenueSerializer, defaulting to 0.0.
     */
    override val revenue: Preference<Double>
        get() = rxPrefs.getObject(
            "p84bSwyXg8BsjqMX",
            0.0,
            RevenueSerializer()
        )

    override val revenueSentTime: Preference<Long>
        get() = rxPrefs.getLong("CmNu3h55SqVQz8JX", 0)

    /**
     * Observes the same "spent_time" key that seconds writes, so setting seconds leads to an
     * emission here.
     */
    override fun observeSeconds(): Observable<Long> {
        return rxPrefs.getLong("spent_time").asObservable()
    }

    /**
     * Elapsed seconds under "spent_time", defaulting to 0.
     */
    override var seconds: Long
        get() = prefs.getLong("spent_time", 0)
        set(value) {
            prefs.edit {
                putLong("spent_time", value)
            }
        }

    /**
     * Stored under "new_install_time", defaulting to 0.
     */
    override var lastSeconds: Long
        get() = prefs.getLong("new_install_time", 0)
        set(value) {
            prefs.edit {
                putLong("new_install_time", value)
            }
        }

    /**
     * Stored under "consecutive_days".
     */
    override var sessionCount: Int
        get() = prefs.getInt("consecutive_days", 0)
        set(value) {
            prefs.edit {
                putInt("consecutive_days", value)
            }
        }

    override val wasInterstitialShown: Preference<Boolean>
        get() = rxPrefs.getBoolean("interstitial_was_shown", false)

    override var abTestWaterfallSessionToSend: Int
        get() =
            prefs.getInt("KEY_SESSION_TO_SEND", 0)
        set(value) {
            prefs.edit { putInt("KEY_SESSION_TO_SEND", value) }
        }

    /**
     * Defaults to -1 when no attempt has been stored.
     */
    override val levelAttempt: Preference<Int>
        get() = rxPrefs.getInteger("game_data_level_attempt", -1)

    /**
     * The elvis maps a null from getString to an empty string, so the getter never returns null.
     */
    override var abTestWaterfallCurrentGroup: String
        get() {
            return prefs.getString("KEY_CURRENT_GROUP", "") ?: ""
        }
        set(value) {
            prefs.edit { putString("KEY_CURRENT_GROUP", value) }
        }

    /**
     * The load count is kept under "rewarded_impressions".
     */
    override fun getLoadCount(): Int = prefs.getInt("rewarded_impressions", 0)

    override fun setLoadCount(value: Int) {
        prefs.edit {
            putInt("rewarded_impressions", value)
        }
    }

    /**
     * loadSuccessCount is kept under "banner_impressions", and loadFailureCount below under
     * "banner_clicks".
     */
    override var loadSuccessCount: Int
        get() = prefs.getInt("banner_impressions", 0)
        set(value) {
            prefs.edit {
                putInt("banner_impressions", value)
            }
        }

    override var interstitialImpressions: Int
        get() = prefs.getInt("interstitial_impressions", 0)
        set(value) {
            prefs.edit {
                putInt("interstitial_impressions", value)
            }
        }

    override var interstitialClicks: Int
        get() = prefs.getInt("interstitial_clicks", 0)
        set(value) {
            prefs.edit {
                putInt("interstitial_clicks", value)
            }
        }

    override var loadFailureCount: Int
        get() = prefs.getInt("banner_clicks", 0)
        set(value) {
            prefs.edit {
                putInt("banner_clicks", value)
            }
        }

    /**
     * The event name itself becomes a boolean key set to true. It shares the key space with every
     * other setting in this file.
     */
    override fun onEvent(eventName: String) {
        prefs.edit {
            putBoolean(eventName, true)
        }
    }

    /**
     * True only after onEvent has been called with the same name; false for unknown names.
     */
    override fun isEventEnabled(eventName: String): Boolean =
        prefs.getBoolean(eventName, false)

    @WorkerThread
    override fun getResult(type: AdType): AdControllerLoadStateInfo? {
        val key = getLoadStateKey(type) ?: return null
        // Read-once like settings: the saved state for this ad type is removed after it is
        // read.
        return gson.fromJson(
            prefs.getString(key, null),
            AdControllerLoadStateInfo::class.java
        ).also {
            prefs.edit(commit = true) { remove(key) }
        }
    }

    @WorkerThread
    override fun setLoadStateInfo(state: AdControllerLoadStateInfo) {
        val key = getLoadStateKey(state.type) ?: return
        prefs.edit(commit = true) {
            putString(key, gson.toJson(state, AdControllerLoadStateInfo::class.java))
        }
    }

    @WorkerThread
    override fun setUserInfo(type: AdType) {
        val key = getLoadStateKey(type) ?: return
        prefs.edit(commit = true) {
            remove(key)
        }
    }

    /**
     * Read-once like settings: clearCrashMemoryData removes "crash_memory_data" after it is read,
     * and a missing value yields null.
     */
    override var profile: CrashMemoryData?
        @WorkerThread
        get() {
            return gson.fromJson(
                prefs.getString("crash_memory_data", null),
                CrashMemoryData::class.java
            ).also {
                clearCrashMemoryData()
            }
        }
        @WorkerThread
        set(crashMemoryData) {
            prefs.edit(commit = true) {
                putString("crash_memory_data", gson.toJson(crashMemoryData, CrashMemoryData::class.java))
            }
        }

    @WorkerThread
    private fun clearCrashMemoryData() {
        prefs.edit(commit = true) { remove("crash_memory_data") }
    }

    /**
     * Maps each of the three AdType values to a separate key, so their states never overwrite one
     * another.
     */
    private fun getLoadStateKey(type: AdType): String = when (type) {
        AdType.BANNER -> "banner_load_state"
        AdType.INTERSTITIAL -> "inter_load_state"
        AdType.REWARDED -> "rewarded_load_state"
    }

    private class RevenueSerializer : Preference.Converter<Double> {

        override fun serialize(value: Double): String {
            return value.toString()
        }

        override fun deserialize(serialized: String): Double {
            return serialized.toDouble()
        }
    }
}
