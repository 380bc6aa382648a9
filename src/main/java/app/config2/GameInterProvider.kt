/*
 * Supplies a GameInterConfig plus timeout and cell-limit lookups by Complexity.
 */
package app.config2

import app.difficulty.Complexity

interface GameInterProvider {
    val gameInterConfig: GameInterConfig
    fun getTimeoutFor(complexity: Complexity): Long
    fun getCellsLimitFor(complexity: Complexity): Int
}
