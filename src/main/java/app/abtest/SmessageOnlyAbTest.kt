/*
 * A settings-gated test choosing SmessageOnlyGroup. On, Off and Out map directly, while unknown
 * names and the default give Out.
 */
package app.abtest

object SmessageOnlyAbTest : SettingsAbTest<SmessageOnlyGroup>(
    testName = "ab_smessage_only",
    groupOutName = "ab_smessage_only_out",
    settingsName = "ab_smessage_only_settings"
) {
    override fun parseGroup(groupName: String): SmessageOnlyGroup {
        return when (groupName) {
            "ab_smessage_only_on" -> SmessageOnlyGroup.On
            "ab_smessage_only_out" -> SmessageOnlyGroup.Out
            "ab_smessage_only_off" -> SmessageOnlyGroup.Off
            else -> SmessageOnlyGroup.Out
        }
    }
}
