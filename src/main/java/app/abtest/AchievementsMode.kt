/*
 * Groups for the achievement tests. achievementsEnabled is true only for Category, Hybrid and
 * Stages; Out and Off keep it false.
 */
package app.abtest

sealed class AchievementsMode(
    val achievementsEnabled: Boolean = false
) {
    class Out : AchievementsMode(achievementsEnabled = false)
    class Off : AchievementsMode(achievementsEnabled = false)
    class Category : AchievementsMode(achievementsEnabled = true)
    class Hybrid: AchievementsMode(achievementsEnabled = true)
    class Stages : AchievementsMode(achievementsEnabled = true)
}
