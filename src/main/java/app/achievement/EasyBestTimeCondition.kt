/*
 * EASY best-time check with a 120000 ms (two minute) target.
 */
package app.achievement

import app.difficulty.Complexity
import app.progress.GameStatsRepository

class EasyBestTimeCondition(repository: GameStatsRepository) :
    ComplexityBestTimeCondition(repository, Complexity.EASY, 1000 * 60 * 2L)
