/*
 * Finished-game count fixed to the MEDIUM complexity.
 */
package app.achievement

import app.difficulty.Complexity
import app.progress.GameStatsRepository

class MediumCompletedGamesCondition(repository: GameStatsRepository) :
    CompletedGamesCondition(repository, Complexity.MEDIUM)
