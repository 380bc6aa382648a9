/*
 * Game variants, each with a fixed type string ("classic" or "killer") and a Complexity.
 */
package app.season

import app.difficulty.Complexity

sealed class GameMode(val gameType: String, val complexity: Complexity) {
    class ClassicGameMode(complexity: Complexity) : GameMode("classic", complexity)
    class KillerGameMode(complexity: Complexity) : GameMode("killer", complexity)
}
