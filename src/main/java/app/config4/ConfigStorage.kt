/*
 * Stores two remote config payloads and their etags in one preference file. Each payload is
 * exposed as a stream that emits the stored value and then emits again on each change. The main
 * config is kept encrypted: saveConfig checks that it decrypts before writing it, and getConfig
 * decrypts it on read. The LanviTec payload is stored and emitted exactly as given. Construction
 * runs migrateStoredVersion first, so a main config saved before the version marker existed is
 * removed before any read.
 */
package app.config4

import android.content.Context
import androidx.annotation.WorkerThread
import app.android.getPrefs
import app.config3.ConfigModule
import app.crypto.AesDecryptor
import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.Observable

internal class ConfigStorage(context: Context) {

    companion object {
        private const val PREF_NAME: String = "com.lorrafen.config.CONFIG_SETTINGS"

        private const val PREF_KEY_CONFIG: String = "config"
        private const val PREF_KEY_CONFIG_ETAG: String = "config_etag"
        private const val PREF_KEY_CONFIG_VERSION = "stored_config_version"
        private const val PREF_KEY_CONFIG_LANVITEC = "config_lanvitec"
        private const val PREF_KEY_CONFIG_LANVITEC_ETAG = "lanvitec_config_etag"

        /**
         * Written once as a marker; later code checks only that the key exists, never its value.
         */
        private const val ACTUAL_CONFIG_VERSION = 2

        private const val DECRYPTION_KEY = "NGM2YTlkYmEyM2NjMmQ5ZTUzZTUyNTM2ODliZjNlMDg="
    }

    private val prefs = context.getPrefs(PREF_NAME)
    private val rxPref = RxSharedPreferences.create(prefs)

    init {
        migrateStoredVersion()
    }

    /**
     * A missing or empty value emits an empty string without decrypting. After an error the stream
     * emits an empty string and then completes.
     */
    fun getConfig(): Observable<String> {
        return rxPref
            .getString(PREF_KEY_CONFIG)
            .asObservable()
            .map(::decryptIfNotEmpty)
            .onErrorReturn(::logConfigError)
    }

    private fun decryptIfNotEmpty(config: String): String {
        return if (config.isEmpty()) {
            ""
        } else {
            AesDecryptor.decrypt(config, DECRYPTION_KEY)
        }
    }

    private fun logConfigError(throwable: Throwable): String {
        ConfigModule.instance.error("Error config processing: ${throwable.message}")
        return ""
    }

    fun getLanviTecConfig(): Observable<String> {
        return rxPref
            .getString(PREF_KEY_CONFIG_LANVITEC)
            .asObservable()
    }

    fun getConfigEtag(): String {
        return prefs.getString(PREF_KEY_CONFIG_ETAG, "") ?: ""
    }

    fun getLanviTecConfigEtag(): String {
        return prefs.getString(PREF_KEY_CONFIG_LANVITEC_ETAG, "") ?: ""
    }

    /**
     * If the decrypt check throws, the exception reaches the caller and nothing is written.
     */
    @WorkerThread
    fun saveConfig(config: String): Boolean {
        //test that we can decrypt
        AesDecryptor.decrypt(config, DECRYPTION_KEY)

        // Only a changed payload is written, and the result tells the caller whether it changed;
        // an identical resend returns false.
        val existingValue = prefs.getString(PREF_KEY_CONFIG, "") ?: ""
        if (config != existingValue) {
            with (prefs.edit()) {
                putString(PREF_KEY_CONFIG, config)
                apply()
            }
            return true
        }

        return false
    }

    fun saveLanviTecConfig(config: String): Boolean {
        // Uses the same change check as saveConfig, but does not check that the payload decrypts.
        val existingValue = prefs.getString(PREF_KEY_CONFIG_LANVITEC, "") ?: ""
        if (config != existingValue) {
            with (prefs.edit()) {
                putString(PREF_KEY_CONFIG_LANVITEC, config)
                apply()
            }
            return true
        }

        return false
    }

    fun saveConfigEtag(value: String) {
        with (prefs.edit()) {
            putString(PREF_KEY_CONFIG_ETAG, value)
            apply()
        }
    }

    fun saveLanviTecConfigEtag(value: String) {
        with (prefs.edit()) {
            putString(PREF_KEY_CONFIG_LANVITEC_ETAG, value)
            apply()
        }
    }

    fun migrateStoredVersion() {
        // The version key's presence alone marks the migration as done, so the removal runs at
        // most once for this preference file.
        if (prefs.contains(PREF_KEY_CONFIG_VERSION)) {
            return
        }

        with (prefs.edit()) {
            if (prefs.contains(PREF_KEY_CONFIG)) {
                ConfigModule.instance.warning("Unsupported config found: removing")
                remove(PREF_KEY_CONFIG)
            }
            putInt(PREF_KEY_CONFIG_VERSION, ACTUAL_CONFIG_VERSION)
            apply()
        }
    }
}
