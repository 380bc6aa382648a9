/*
 * Finished-game count fixed to the EASY complexity.
 */
package app.achievement

import app.difficulty.Complexity
import app.progress.GameStatsRepository

class EasyCompletedGamesCondition(repository: GameStatsRepository) :
    CompletedGamesCondition(repository, Complexity.EASY)
