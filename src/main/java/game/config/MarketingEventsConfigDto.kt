/*
 * Maps the marketing event thresholds. The suffixes __n and __x name which placeholder of a rule a
 * value fills, so the x and n fields of one rule are read as a pair.
 */
package game.config

import com.google.gson.annotations.SerializedName

/**
 * Gson matches keys case-sensitively, so the capital F in n_dc_Finished_in_x_days__x must match
 * the JSON exactly.
 */
data class MarketingEventsConfigDto(
    @SerializedName("n_hard_games_finished__n") val hardGamesFinishedN: Int,
    @SerializedName("session_each_n_days__n") val sessionEachDaysN: Int,
    @SerializedName("finish_game_each_n_days__n") val finishGameEachDaysN: Int,
    @SerializedName("n_dc_Finished_in_x_days__x") val dcFinishedInXDaysX: Int,
    @SerializedName("n_dc_finished_in_x_days__n") val dcFinishedInXDaysN: Int,
    @SerializedName("n_ad_clicks_in_x_days__x") val adClicksInXDaysX: Int,
    @SerializedName("n_ad_clicks_in_x_days__n") val adClicksInXDaysN: Int,
    @SerializedName("n_games_finished__n") val gamesFinishedN: Int
)
