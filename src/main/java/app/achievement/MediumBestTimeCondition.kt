/*
 * MEDIUM best-time check with a 180000 ms (three minute) target.
 */
package app.achievement

import app.difficulty.Complexity
import app.progress.GameStatsRepository

class MediumBestTimeCondition(repository: GameStatsRepository) :
    ComplexityBestTimeCondition(repository, Complexity.MEDIUM, 1000 * 60 * 3L)
