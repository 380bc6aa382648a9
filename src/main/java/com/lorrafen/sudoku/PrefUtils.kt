package com.lorrafen.sudoku

import android.content.Context
import android.content.SharedPreferences
import java.io.File

class PrefUtils {

    /**
     * Returns SharedPreferences as documented in Context.getSharedPreferences().
     */
    private fun prefs(context: Context, name: String): SharedPreferences {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    /**
     * Copies file from internal to external storage.
     *
     * @param context Current context.
     * @param src Source file path, relative to the application data directory.
     * @param dst Destination file name within the external files directory.
     * @return Error message if copying failed, `null` otherwise.
     */
    fun copyFileToExtDir(context: Context, src: String, dst: String): String? {
        // The parent of filesDir is the app data directory, so a src of "shared_prefs/x.xml"
        // resolves to that app's preferences file.
        val appPrefFile = File(context.filesDir.parent + "/" + src)
        if (appPrefFile.exists()) {
            runCatching {
                // The destination is overwritten if it already exists. 1024 is the copy buffer
                // size in bytes.
                appPrefFile.copyTo(
                    File(context.getExternalFilesDir(null), dst),
                    true,
                    1024
                )
            }.onFailure { thr: Throwable ->
                return thr.message

            }
        } else {
            // A missing source file is reported as an error message, not an exception.
            return "File $src is missing"
        }
        return null
    }

    @Suppress("unused")
    fun copyUnityPref(context: Context): String? {
        // The Unity player preferences file name is used both as the source under shared_prefs and
        // as the copy's name.
        val prefFileName = "${context.packageName}.v2.playerprefs.xml"
        return copyFileToExtDir(context, "shared_prefs/$prefFileName", prefFileName)
    }

    /**
     * Return the boolean value stored in the preferences xml.
     * @param context Application context.
     * @param fileName Preferences xml file name.
     * @param prefKey Preference key.
     * @param defaultValue Default boolean value.
     * @return Stored value, or the default value if there is none.
     */
    @Suppress("unused")
    @JvmOverloads
    fun getBoolean(context: Context, fileName: String, prefKey: String, defaultValue: Boolean = false): Boolean {
        // If the key holds a value of another type, SharedPreferences throws ClassCastException
        // instead of returning the default.
        return prefs(context, fileName).getBoolean(prefKey, defaultValue)
    }

    /**
     * Return the integer value stored in the preferences xml.
     * @param context Application context.
     * @param fileName Preferences xml file name.
     * @param prefKey Preference key.
     * @param defaultValue Default integer value.
     * @return Stored value, or the default value if there is none.
     */
    @Suppress("unused")
    @JvmOverloads
    fun getInt(context: Context, fileName: String, prefKey: String, defaultValue: Int = 0): Int {
        return prefs(context, fileName).getInt(prefKey, defaultValue)
    }

    /**
     * Return the long value stored under prefKey, or defaultValue if there is none.
     */
    @Suppress("unused")
    @JvmOverloads
    fun getLong(context: Context, fileName: String, prefKey: String, defaultValue: Long = 0): Long {
        return prefs(context, fileName).getLong(prefKey, defaultValue)
    }

    /**
     * Return the String value stored in the preferences xml.
     * @param context Application context.
     * @param fileName Preferences xml file name.
     * @param prefKey Preference key.
     * @param defaultValue Default String value.
     * @return Stored value, or the default value if there is none.
     */
    @Suppress("unused")
    @JvmOverloads
    fun getString(context: Context, fileName: String, prefKey: String, defaultValue: String? = null): String? {
        return prefs(context, fileName).getString(prefKey, defaultValue)
    }

    /**
     * Return whether preferences xml file exists.
     * @param context Application context.
     * @param fileName Preferences xml file name.
     * @return `true` if preferences xml file with the specified name exists.
     */
    @Suppress("unused")
    fun prefsFileExists(context: Context, fileName: String): Boolean {
        // This mirrors where getSharedPreferences keeps its files, so fileName is passed without
        // the ".xml" suffix, just as in prefs().
        val file = File(context.filesDir.parent + "/shared_prefs/$fileName.xml")
        return file.exists()
    }

    /**
     * Set boolean value to the preferences xml.
     * @param context Application context.
     * @param fileName Preferences xml file name.
     * @param prefKey Preference key.
     * @param booleanValue Boolean value.
     */
    @Suppress("unused")
    @JvmOverloads
    fun setBoolean(context: Context, fileName: String, prefKey: String, booleanValue: Boolean = false) {
        val editor = prefs(context, fileName).edit()
        editor.putBoolean(prefKey, booleanValue)
        // apply() updates the in-memory copy at once and writes to disk asynchronously, so an
        // immediate read sees the new value.
        editor.apply()
    }

    /**
     * Set int value to the preferences xml.
     * @param context Application context.
     * @param fileName Preferences xml file name.
     * @param prefKey Preference key.
     * @param intValue Int value.
     */
    @Suppress("unused")
    @JvmOverloads
    fun setInt(context: Context, fileName: String, prefKey: String, intValue: Int = 0) {
        val editor = prefs(context, fileName).edit()
        editor.putInt(prefKey, intValue)
        editor.apply()
    }

    /**
     * Set a long value under prefKey in the named preferences file.
     */
    @Suppress("unused")
    @JvmOverloads
    fun setLong(context: Context, fileName: String, prefKey: String, longValue: Long = 0) {
        val editor = prefs(context, fileName).edit()
        editor.putLong(prefKey, longValue)
        editor.apply()
    }

    /**
     * Set String value to the preferences xml.
     * @param context Application context.
     * @param fileName Preferences xml file name.
     * @param prefKey Preference key.
     * @param stringValue String value.
     */
    @Suppress("unused")
    @JvmOverloads
    fun setString(context: Context, fileName: String, prefKey: String, stringValue: String? = null) {
        val editor = prefs(context, fileName).edit()
        // Passing null here removes prefKey, so a later getString returns the default.
        editor.putString(prefKey, stringValue)
        editor.apply()
    }
}
