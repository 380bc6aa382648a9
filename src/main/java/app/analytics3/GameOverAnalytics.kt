/*
 * Sends the game-over popup and second-chance events, each through AnalyticsEvent.send with a
 * block that adds that event's parameters. Methods that take isChooseG pass it through, so the
 * level_num rule in addEventParams applies to them. The second-chance and video-timeout methods
 * always pass true.
 */
package app.analytics3

import app.analytics3.AnalyticsEvent.Game_over_newGameMenu_tap
import app.analytics3.AnalyticsEvent.game_over_popup_newGame
import app.analytics3.AnalyticsEvent.game_over_popup_show
import app.analytics3.AnalyticsEvent.game_over_video_timeout
import app.analytics3.AnalyticsEvent.second_chance_tap
import app.analytics3.AnalyticsEvent.second_chanse_got

object GameOverAnalytics {
    fun logGameOverShow(
        isChooseG: Boolean,
        difficulty: String,
        video: String,
        target: String,
        targetStatus: Int,
        mistakes: Int,
        levelId: Int,
        totalTimeMillis: Long
    ) {
        // The difficulty, video and target values are strings, and the counts are sent as typed
        // ints. totalTimeMillis is stored under time_1s exactly as it was received.
        game_over_popup_show.send(isChooseG) {
            it.putEnumValue(EventParam.difficulty, difficulty)
                .putEnumValue(EventParam.video, video)
                .putEnumValue(EventParam.target, target)
                .putEnumInt(EventParam.targetStatus, targetStatus)
                .putEnumInt(EventParam.count_mistakes, mistakes)
                .putEnumInt(EventParam.levelId, levelId)
                .putEnumLong(EventParam.time_1s, totalTimeMillis)
        }
    }

    @JvmStatic
    internal fun logNewGameMenuTap(
        isChooseG: Boolean,
        button: String,
        secondChance: String,
    ) {
        Game_over_newGameMenu_tap.send(isChooseG) {
            it.putEnumValue(EventParam.button, button)
                .putEnumValue(EventParam.second_chance, secondChance)
        }
    }

    internal fun logSecondChanceTap(
        remainingSeconds: Int,
        cellsLeft: Int,
        isAd: Boolean,
    ) {
        second_chance_tap.send(true) {
            // seconds is reported as one less than remainingSeconds, so 10 becomes "9". Both
            // counts are converted to strings before they are put.
            it.putEnumValue(EventParam.seconds, (remainingSeconds - 1).toString())
                .putEnumValue(EventParam.cells_left, cellsLeft.toString())
                .putEnumValue(EventParam.type, adOrFreeType(isAd))
        }
    }

    /**
     * Maps the ad flag to "ad" or "free" for the type parameter.
     */
    private fun adOrFreeType(isAd: Boolean) = if (isAd) "ad" else "free"

    internal fun logSecondChanceGot(isAd: Boolean) {
        second_chanse_got.send(true) {
            it.putEnumValue(EventParam.type, adOrFreeType(isAd))
        }
    }

    internal fun logVideoTimeout(video: String) {
        game_over_video_timeout.send(true) {
            it.putEnumValue(EventParam.video, video)
        }
    }

    internal fun logPopupNewGame(isChooseG: Boolean) {
        // Sends with no parameters beyond what addEventParams attaches.
        game_over_popup_newGame.send(isChooseG)
    }

}
