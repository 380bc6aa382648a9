/*
 * Finished-game count fixed to the FAST complexity.
 */
package app.achievement

import app.difficulty.Complexity
import app.progress.GameStatsRepository

class FastCompletedGamesCondition(repository: GameStatsRepository) :
    CompletedGamesCondition(repository, Complexity.FAST)
