/*
 * Maps the stored group names of the oneline test to LineMode variants: base gives StaticLine,
 * adaptive gives AdaptiveLine, off gives NoLine, and out or unknown names give Unset.
 */
package app.abtest

object OnelineNewGroup : SettingsAbTest<LineMode>(
    "ab_oneline_new",
    "ab_oneline_new_out",
    "oneline_new_settings",
) {
    override fun parseGroup(groupName: String): LineMode {
        return when (groupName) {
            "ab_oneline_new_off" -> LineMode.NoLine()
            "ab_oneline_new_out" -> LineMode.Unset()
            "ab_oneline_new_adaptive" -> LineMode.AdaptiveLine()
            "ab_oneline_new_base" -> LineMode.StaticLine()
            else -> LineMode.Unset()
        }
    }
}
