/*
 * Base for an A/B test whose group arrives as a string from remote config and is turned into a
 * typed group by parseGroup. Tests start disabled, and while disabled apply, check and
 * updateFromRemote only log. Once a test is enabled, updateFromRemote stores the group name it is
 * sent. check applies the default group through the experiment manager when no name has arrived
 * yet, then records it, so later checks do nothing.
 */
package app.abtest

import android.content.Context
import abtest.AbTestManager as ExperimentManager
import app.analytics3.Logger2 as Logger

abstract class AbTest<AbGroupT>(
    private val testName: String,
    private val groupOutName: String,
    testEnabled: Boolean = false
) {
    var enabled: Boolean = testEnabled
        private set

    /**
     * Stays null until updateFromRemote receives this test's name or check fills in the default;
     * getGroup falls back to the default name while it is null.
     */
    private var remoteGroup: String? = null

    abstract fun parseGroup(groupName: String): AbGroupT

    fun getGroup(): AbGroupT {
        return parseGroup(remoteGroup ?: getDefaultGroupName())
    }

    /**
     * The experiment manager is always sent the default group name here, not remoteGroup.
     */
    fun apply() {
        if (enabled) {
            Logger.info("AbTest: apply $testName=${getDefaultGroupName()}")
            ExperimentManager.getInstance().applyGroup(testName, getDefaultGroupName())
        }
        else {
            Logger.info("AbTest: ignore apply $testName=${remoteGroup}")
        }
    }

    fun check() {
        if (enabled) {
            Logger.info("AbTest: check $testName=${remoteGroup}")
            // isNullOrEmpty also treats an empty remote name as unset, so "" triggers apply and is
            // then replaced with the default.
            if (remoteGroup.isNullOrEmpty()) {
                apply()
                remoteGroup = getDefaultGroupName()
            }
        }
        else {
            Logger.info("AbTest: ignore check $testName=${remoteGroup}")
        }
    }

    open fun updateFromRemote(abTests: Map<String, String>) {
        if (enabled) {
            abTests[testName]?.let { groupName ->
                remoteGroup = groupName
                Logger.info("AbTest: set $testName=${remoteGroup}")
            }
        }
        else {
            Logger.info("AbTest: ignore set $testName=${remoteGroup}")
        }
    }

    /**
     * Subclasses may override this to pick the default when it is called rather than fixing it at
     * construction.
     */
    open fun getDefaultGroupName(): String {
        return groupOutName
    }

    /**
     * The context is unused here; SettingsAbTest overrides this and uses it to read its stored
     * flag.
     */
    open fun enable(context: Context) {
        enabled = true
    }
}
