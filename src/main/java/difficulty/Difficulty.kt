/*
 * Lists the difficulty levels as seven enum constants, PRC through GIANT.
 */
package difficulty

enum class Difficulty {
    PRC, EASY, MEDIUM, HARD, EXPERT, FAST, GIANT
}
