/*
 * Uses the same name-to-LineMode mapping as OnelineNewGroup under the v1 names: base gives
 * StaticLine, adaptive gives AdaptiveLine, off gives NoLine, and out or unknown names give Unset.
 */
package app.abtest

object OnelineNewV1Group : SettingsAbTest<LineMode>(
    "ab_oneline_new_v1",
    "ab_oneline_new_v1_out",
    "oneline_new_v1_settings",
) {
    override fun parseGroup(groupName: String): LineMode {
        return when (groupName) {
            "ab_oneline_new_v1_off" -> LineMode.NoLine()
            "ab_oneline_new_v1_out" -> LineMode.Unset()
            "ab_oneline_new_v1_adaptive" -> LineMode.AdaptiveLine()
            "ab_oneline_new_v1_base" -> LineMode.StaticLine()
            else -> LineMode.Unset()
        }
    }
}
