/*
 * HARD best-time check with a 240000 ms (four minute) target.
 */
package app.achievement

import app.difficulty.Complexity
import app.progress.GameStatsRepository

class HardBestTimeCondition(repository: GameStatsRepository) :
    ComplexityBestTimeCondition(repository, Complexity.HARD, 1000 * 60 * 4L)
