/*
 * Maps the stored group names of the new unity test to UnityGroup variants: off gives Native, on
 * gives Default, and out or unknown names give Out.
 */
package app.abtest

object UnityNewGroup : SettingsAbTest<UnityGroup>(
    "ab_unity_new",
    "ab_unity_new_out",
    "unity_new_settings"
) {
    override fun parseGroup(groupName: String): UnityGroup {
        return when (groupName) {
            "ab_unity_new_off" -> UnityGroup.Native()
            "ab_unity_new_on" -> UnityGroup.Default()
            "ab_unity_new_out" -> UnityGroup.Out()
            else -> UnityGroup.Out()
        }
    }
}
