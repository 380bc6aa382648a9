/*
 * EXPERT best-time check with a 300000 ms (five minute) target.
 */
package app.achievement

import app.difficulty.Complexity
import app.progress.GameStatsRepository

class ExpertBestTimeCondition(repository: GameStatsRepository) :
    ComplexityBestTimeCondition(repository, Complexity.EXPERT, 1000 * 60 * 5L)
