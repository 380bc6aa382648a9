/*
 * Finished-game count fixed to the GIANT complexity.
 */
package app.achievement

import app.difficulty.Complexity
import app.progress.GameStatsRepository

class GiantCompletedGamesCondition(repository: GameStatsRepository) :
    CompletedGamesCondition(repository, Complexity.GIANT)
