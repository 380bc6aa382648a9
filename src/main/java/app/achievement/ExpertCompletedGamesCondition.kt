/*
 * Finished-game count fixed to the EXPERT complexity.
 */
package app.achievement

import app.difficulty.Complexity
import app.progress.GameStatsRepository

class ExpertCompletedGamesCondition(repository: GameStatsRepository) :
    CompletedGamesCondition(repository, Complexity.EXPERT)
