/*
 * Immutable record of a minigame's state, mistakes and time; mistakes and time default to zero.
 */
package app.minigame

internal data class MiniGameState(val state: Int, val mistakes: Int = 0, val time: Long = 0)
