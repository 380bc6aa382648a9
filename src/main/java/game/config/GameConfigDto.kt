/*
 * Maps the app block to two required, non-null integers with no defaults.
 */
package game.config

import com.google.gson.annotations.SerializedName

data class GameConfigDto(
    @SerializedName("show_rewarded_dialog") val showRewardedDialog: Int,
    @SerializedName("ss_delay") val startScreenDelay: Int
)
