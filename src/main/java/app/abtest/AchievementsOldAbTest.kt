/*
 * An A/B test for the older achievements mode, using names prefixed with "ab_achievements_old_".
 * It extends AbTest directly rather than SettingsAbTest. So once enabled it accepts remote groups
 * on any session, and DefaultAbTestManager checks it on every launch. Unknown names map to Out.
 */
package app.abtest

object AchievementsOldAbTest : AbTest<AchievementsMode>(
    testName = "ab_achievements_old",
    groupOutName = "ab_achievements_old_out"
) {
    override fun parseGroup(groupName: String): AchievementsMode {
        return when (groupName) {
            "ab_achievements_old_off" -> AchievementsMode.Off()
            "ab_achievements_old_out" -> AchievementsMode.Out()
            "ab_achievements_old_hybrid" -> AchievementsMode.Hybrid()
            "ab_achievements_old_category" -> AchievementsMode.Category()
            "ab_achievements_old_stages" -> AchievementsMode.Stages()
            else -> AchievementsMode.Out()
        }
    }
}
