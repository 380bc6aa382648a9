/*
 * Derives achievement feature flags from the new and old achievement tests. A test only counts
 * while it is enabled, and its group then decides the result.
 */
package app.abtest

/**
 * True if either test is enabled and in Category, Hybrid or Stages, the modes whose
 * achievementsEnabled is true.
 */
fun isAnyAchievementsEnabled() : Boolean =
    isAchievementsEnabled() || isOldAchievementsEnabled()

/**
 * This and isOldAchievementsOn both return the same value as isOldAchievementsEnabled.
 */
fun isOldAchievementsActive() : Boolean =
    isOldAchievementsEnabled()

fun isOldAchievementsOn() : Boolean =
    isOldAchievementsEnabled()

/**
 * True if either enabled test is in Hybrid. isStagesAchievements below works the same way for
 * Stages.
 */
fun isHybridAchievements() : Boolean =
    (AchievementsAbTest.enabled && AchievementsAbTest.getGroup() is AchievementsMode.Hybrid) ||
    (AchievementsOldAbTest.enabled && AchievementsOldAbTest.getGroup() is AchievementsMode.Hybrid)

fun isStagesAchievements() : Boolean =
    (AchievementsAbTest.enabled && AchievementsAbTest.getGroup() is AchievementsMode.Stages) ||
    (AchievementsOldAbTest.enabled && AchievementsOldAbTest.getGroup() is AchievementsMode.Stages)

fun isAchievementsEnabled() : Boolean =
    AchievementsAbTest.enabled && AchievementsAbTest.getGroup().achievementsEnabled

fun isOldAchievementsEnabled() : Boolean =
    AchievementsOldAbTest.enabled && AchievementsOldAbTest.getGroup().achievementsEnabled
