/*
 * Maps the stored group name of the low-rate test to settings. The variants are objects, so every
 * call returns the same shared instance, and unknown names give Out.
 */
package app.abtest

object SmessageLowRateGroup : SettingsAbTest<SmessageLowRateSettings>(
    "ab_smessage_lowrate",
    "ab_smessage_lowrate_out",
    "ab_smessage_lowrate_settings"
) {
    override fun parseGroup(groupName: String) = when (groupName) {
        "ab_smessage_lowrate_on" -> SmessageLowRateSettings.On
        "ab_smessage_lowrate_off" -> SmessageLowRateSettings.Off
        "ab_smessage_lowrate_out" -> SmessageLowRateSettings.Out
        else -> SmessageLowRateSettings.Out
    }
}
