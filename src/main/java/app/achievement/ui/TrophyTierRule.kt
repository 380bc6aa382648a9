/*
 * A source-only annotation whose companion maps 1 and 2 to 3 and every other value to 1.
 */
package app.achievement.ui

@Retention(AnnotationRetention.SOURCE)
internal annotation class TrophyTierRule {
    companion object {
        fun tierFor(value: Int) = when (value) {
            1, 2 -> 3
            else -> 1
        }
    }
}
