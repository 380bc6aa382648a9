/*
 * Wraps RxSharedPreferences so that every key gets the tag and an underscore in front. This lets
 * several stores share one preferences file; each getter returns the library's reactive Preference
 * for the prefixed key.
 */
package app.consent7

import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences

class TaggedPreferences(
    private val tag: String,
    private val prefs: RxSharedPreferences
) {

    /**
     * With tag "sync" and key "lastRun", the stored key is "sync_lastRun".
     */
    private fun createKey(key: String): String {
        return "${tag}_$key"
    }

    fun getBoolean(key: String, defaultValue: Boolean): Preference<Boolean> {
        return prefs.getBoolean(createKey(key), defaultValue)
    }

    /**
     * Without an explicit default, the library's own default integer applies.
     */
    fun getInteger(key: String): Preference<Int> {
        return prefs.getInteger(createKey(key))
    }

    fun getIntegerOrDefault(key: String, defaultValue: Int): Preference<Int> {
        return prefs.getInteger(createKey(key), defaultValue)
    }

    fun getLong(key: String): Preference<Long> {
        return prefs.getLong(createKey(key))
    }

    fun <T : Any> getObject(key: String, defaultValue: T, converter: Preference.Converter<T>): Preference<T> {
        return prefs.getObject(createKey(key), defaultValue, converter)
    }

    fun getString(key: String): Preference<String> {
        return prefs.getString(createKey(key))
    }
}
