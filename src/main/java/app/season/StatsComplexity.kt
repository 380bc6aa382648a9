/*
 * Count of completed games for one Complexity; gamesComplete is mutable.
 */
package app.season

import app.difficulty.Complexity

data class StatsComplexity(
        val complexity: Complexity,
        var gamesComplete: Int
)
