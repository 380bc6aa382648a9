/*
 * Immutable GameConfig whose private showRewardedDialog backs the isShowRewardedDialog getter.
 */
package app.config2

data class GameConfigImpl(
    private val showRewardedDialog: Boolean,
    override val startScreenDelay: Int
) : GameConfig {
    override val isShowRewardedDialog: Boolean
        get() = showRewardedDialog
}
