/*
 * Immutable GameInterConfig data class whose fields pass straight through from the constructor;
 * only the enable flag differs, with private enabled backing the isEnabled getter.
 */
package app.config2

data class GameInterConfigImpl(
    private val enabled: Boolean,
    override val timeoutFast: Long,
    override val timeoutEasy: Long,
    override val timeoutMedium: Long,
    override val timeoutHard: Long,
    override val timeoutExpert: Long,
    override val timeoutGiant: Long,
    override val trigger: String,
    override val winThreshold: Int,
    override val cellsLimitEasy: Int,
    override val cellsLimitMedium: Int,
    override val cellsLimitHard: Int,
    override val cellsLimitExpert: Int
) : GameInterConfig {
    override val isEnabled: Boolean
        get() = enabled
}
