package migration2

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import app.logging.TaggedLogger
import java.io.File

/**
 * Base class for migrating data out of an old SharedPreferences file.
 */
internal abstract class SettingsMigration(
        val context: Context,
        val log: TaggedLogger,
        private val tag: String = "[Migration]"
) {

    /**
     * @return specific [SharedPreferences] name.
     */
    protected abstract val preferencesName: String

    /**
     * Copies data from the old shared preferences.
     *
     * @param preferencesIn shared preferences to be copied data from.
     */
    protected abstract fun copyPreferences(preferencesIn: SharedPreferences)

    /**
     * Migrates data from the old SharedPreferences file if it exists.
     * Removes the file after finish.
     */
    @SuppressLint("SdCardPath")
    fun migrate() {
        // The path is checked directly because getSharedPreferences alone cannot tell whether the
        // old file exists.
        val prefsPath = "/data/data/${context.packageName}/shared_prefs/$preferencesName.xml"
        val file = File(prefsPath)
        if (file.exists()) {
            log.logConfig("$tag Old settings file for $preferencesName found: migrating")
            // This is opened only after the file was seen to exist.
            val oldPrefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
            copyPreferences(oldPrefs)
            // If copyPreferences throws, this line is not reached and the file is kept. The next
            // migrate call then copies again. After a successful delete, later calls take the
            // not-found branch.
            file.delete()
            log.logFine("$tag Migration of $prefsPath complete")
        } else {
            log.logFine("$tag Old settings file for $preferencesName not found")
        }
    }
}
