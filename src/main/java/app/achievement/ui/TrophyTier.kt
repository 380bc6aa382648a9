/*
 * Three trophy tiers declared bronze, silver, gold, with ordinals 0 to 2.
 */
package app.achievement.ui

internal enum class TrophyTier {
    BRONZE,
    SILVER,
    GOLD
}
