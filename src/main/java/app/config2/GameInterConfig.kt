/*
 * Describes an enable flag, a trigger, a win threshold, and per-complexity timeouts and cell
 * limits.
 */
package app.config2

interface GameInterConfig {
    val isEnabled: Boolean
    val timeoutFast    : Long
    val timeoutEasy    : Long
    val timeoutMedium  : Long
    val timeoutHard    : Long
    val timeoutExpert  : Long
    val timeoutGiant   : Long
    val trigger        : String
    val winThreshold   : Int
    /**
     * Unlike the timeouts, cell limits have no fast or giant entry.
     */
    val cellsLimitEasy   : Int
    val cellsLimitMedium : Int
    val cellsLimitHard   : Int
    val cellsLimitExpert : Int
}
