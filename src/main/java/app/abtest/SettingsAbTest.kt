/*
 * An AbTest that only accepts remote groups on installs where its stored flag is set. The flag is
 * written as true only when enable runs with a session count of 0, and is read back on every later
 * launch. An install that first saw the test later never gets the flag. Its remoteGroup then stays
 * unset, so getGroup returns the default.
 */
package app.abtest

import android.content.Context
import ads2.SessionStorage

abstract class SettingsAbTest<AbGroupT>(
    testName: String,
    groupOutName: String,
    private val settingsName: String
) : AbTest<AbGroupT>(testName, groupOutName) {

    private var settingsActive: Boolean = false

    override fun enable(context: Context) {
        super.enable(context)

        // The preference file name is the package name followed by settingsName, so each test
        // keeps its own flag.
        val prefs = AbTestPreferences(context, context.packageName + settingsName)
        val sessionCount = SessionStorage.readSessionCount(context)

        // For example, on session 0 the flag is stored and settingsActive is true. On session 3
        // with nothing stored, isActive returns false and remote groups are ignored.
        settingsActive = if (sessionCount == 0) {
            prefs.setActive(true)
            true
        } else {
            prefs.isActive()
        }
    }

    override fun updateFromRemote(abTests: Map<String, String>) {
        if (settingsActive) {
            super.updateFromRemote(abTests)
        }
    }
}
