/*
 * Maps the gameinter block. Every field is nullable, so a partial block still parses, and timeouts
 * and cell limits come one per difficulty key.
 */
package game.config

import com.google.gson.annotations.SerializedName

/**
 * Nothing here resolves nulls, so each reader must pick its own fallback for a missing key.
 */
data class GameInterConfigDto(
    @SerializedName("enabled") val enabled: Int?,
    @SerializedName("time_out_fast") val timeoutFast: Int?,
    @SerializedName("time_out_easy") val timeoutEasy: Int?,
    @SerializedName("time_out_medium") val timeoutMedium: Int?,
    @SerializedName("time_out_hard") val timeoutHard: Int?,
    @SerializedName("time_out_expert") val timeoutExpert: Int?,
    @SerializedName("time_out_giant") val timeoutGiant: Int?,
    @SerializedName("trigger") val trigger: String?,
    @SerializedName("win_threshold") val winThreshold: Int?,
    @SerializedName("cells_limit_easy") val cellsLimitEasy: Int?,
    @SerializedName("cells_limit_medium") val cellsLimitMedium: Int?,
    @SerializedName("cells_limit_hard") val cellsLimitHard: Int?,
    @SerializedName("cells_limit_expert") val cellsLimitExpert: Int?
)
