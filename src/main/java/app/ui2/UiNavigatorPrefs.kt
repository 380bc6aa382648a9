/*
 * Stores UI navigation state in a private SharedPreferences file named after the package. Private
 * setters each write one key, public methods wrap them, and every getter reads the file on each
 * access, falling back to a default for a missing key.
 */
package app.ui2

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class UiNavigatorPrefs(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences(
        "${context.packageName}_ui_navigator",
        Context.MODE_PRIVATE
    )


    /********************* Setters ***********************/

    private fun setStoragePermissionCounter(counter: Int) {
        // The core-ktx edit block applies asynchronously, but the new value is visible to reads at
        // once.
        prefs.edit {
            putInt("ask.permission.storage.counter", counter)
        }
    }

    private fun setBackgroundTime(time: Long) {
        prefs.edit {
            putLong("background.time", time)
        }
    }

    internal fun setDoNotAskStoragePermission(value: Boolean) {
        prefs.edit {
            putBoolean("do.not.ask.permission.storage", value)
        }
    }

    private fun setForegroundTime(time: Long) {
        prefs.edit {
            putLong("foreground.time", time)
        }
    }

    fun setStartScreenVisible(value: Boolean) {
        prefs.edit {
            // The key spelling must match the getter's exactly or the flag is never read back.
            putBoolean("statr.screen.visible", value)
        }
    }

    private fun setZendeskFirstOpen(value: Boolean) {
        prefs.edit {
            putBoolean("zendesk.first.open", value)
        }
    }

    /********************** Getters ********************/

    val storagePermissionCounter: Int get() = prefs.getInt("ask.permission.storage.counter", 0)

    val backgroundTime: Long get() = prefs.getLong("background.time", System.currentTimeMillis())

    /**
     * Foreground minus background time, captured once when these prefs are created.
     */
    val sessionDuration: Long = foregroundTime - backgroundTime

    /**
     * A getter without a backing field, so sessionDuration's initializer can read it; stored
     * values 5000 and 2000 give a duration of 3000, and with neither stored both default to now.
     */
    val foregroundTime: Long get() = prefs.getLong("foreground.time", System.currentTimeMillis())

    val isStartScreenVisible: Boolean get() = prefs.getBoolean("statr.screen.visible", true)


    /******************** Methods ******************/

    fun incrementStoragePermissionCounter() {
        // A missing counter reads as 0, so the first call stores 1.
        setStoragePermissionCounter(storagePermissionCounter + 1)
    }

    fun isDoNotAskStoragePermission(): Boolean {
        return prefs.getBoolean("do.not.ask.permission.storage", false)
    }

    val isZendeskFirstOpen: Boolean
        get() = prefs.getBoolean("zendesk.first.open", true)

    fun clearZendeskFirstOpen() {
        setZendeskFirstOpen(false)
    }

    fun setBackgroundTimeNow() {
        setBackgroundTime(System.currentTimeMillis())
    }

    fun setForegroundTimeNow() {
        setForegroundTime(System.currentTimeMillis())
    }

    fun markTimestamps() {
        // Both timestamps come from separate clock reads, so an instance built afterwards sees a
        // duration near zero.
        setBackgroundTimeNow()
        setForegroundTimeNow()
    }

}
