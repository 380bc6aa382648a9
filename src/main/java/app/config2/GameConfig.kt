/*
 * Exposes the rewarded-dialog flag and the start-screen delay value.
 */
package app.config2

interface GameConfig {
    val isShowRewardedDialog: Boolean
    val startScreenDelay: Int
}
