/*
 * A settings-gated A/B test that picks the achievements mode. Remote group names map to
 * AchievementsMode subclasses. Any unknown name falls back to Out, the same group as the default
 * "ab_achievements_out".
 */
package app.abtest

object AchievementsAbTest : SettingsAbTest<AchievementsMode>(
    testName = "ab_achievements",
    groupOutName = "ab_achievements_out",
    settingsName = "achievements_trophy_settings"
) {
    /**
     * A new instance is created on every call, so callers must compare groups with "is", not by
     * identity.
     */
    override fun parseGroup(groupName: String): AchievementsMode {
        return when (groupName) {
            "ab_achievements_off" -> AchievementsMode.Off()
            "ab_achievements_out" -> AchievementsMode.Out()
            "ab_achievements_hybrid" -> AchievementsMode.Hybrid()
            "ab_achievements_stages" -> AchievementsMode.Stages()
            "ab_achievements_category" -> AchievementsMode.Category()
            else -> AchievementsMode.Out()
        }
    }
}
