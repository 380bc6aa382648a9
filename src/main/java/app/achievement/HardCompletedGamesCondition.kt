/*
 * Finished-game count fixed to the HARD complexity.
 */
package app.achievement

import app.difficulty.Complexity
import app.progress.GameStatsRepository

class HardCompletedGamesCondition(repository: GameStatsRepository) :
    CompletedGamesCondition(repository, Complexity.HARD)
