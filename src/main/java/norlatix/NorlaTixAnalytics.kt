package norlatix

import app.analytics.event.Event.EventBuilder
import app.analytics.event.send
import app.difficulty.LevelKeys
import app.season.SudokuGame
import app.seasons.SeasonType
import lorrivo.SeasonStorage

/**
 * defaultId becomes the id whenever analyticsId is null. It also decides whether logStart and
 * logFinish send a segment.
 */
class NorlaTixAnalytics(
    private val defaultId: Int,
    private val analyticsId: String?
) {

    companion object {
        private const val EXTRA_ONBOARDING_STEP = "step"
        private const val EVENT_TYPE = "type"
    }

    fun logOnboardingStep(step: Int) {
        send(EventBuilder(name = "norlatix_onboarding").apply {
            putString(name = "id", value = analyticsId ?: defaultId)
            putInt(name = EXTRA_ONBOARDING_STEP, value = step)
            // The total is fixed at 10, whatever step is passed.
            putInt(name = "total_steps", value = 10)
        }.build())
    }

    fun logLevelFinish(game: SudokuGame) {
        // Games with a seasonId of zero or less are not logged at all.
        if (game.seasonId <= 0) {
            return
        }
        val ev = EventBuilder(name = "norlatix_level_finish").apply {
            // When category is set, it replaces the numeric seasonId as the id.
            putString(name = "id", value = game.category ?: game.seasonId)
            putString(name = "difficulty_level", value = LevelKeys.getLevelKey(game))
            putInt(name = "level_num", value = game.attempt)
            putInt(name = "level_id", value = game.levelNumber)
            // This logs whole seconds, truncated, so a totalTime of 61999 logs 61.
            putLong(name = "time_1s", value = game.totalTime / 1000)
            // Season 1000000 never reports a segment. A null scoreValue also leaves the field out,
            // and toInt drops any fraction.
            if (game.seasonId != 1000000) {
                game.scoreValue?.let { putInt(name = "segment", value = it.toInt()) }
            }
        }
        send(ev.build())
    }

    fun logLevelStart(game: SudokuGame) {
        if (game.seasonId <= 0) {
            return
        }
        val e = EventBuilder(name = "norlatix_level_start").apply {
            putString(
                name = "id",
                value = game.category ?: game.seasonId
            )
            putString(name = "difficulty_level", value = LevelKeys.getLevelKey(game))
            putInt(name = "level_num", value = game.attempt)
            putInt(name = "level_id", value = game.levelNumber)
            if (game.seasonId != 1000000) {
                game.scoreValue?.let { putInt("segment", it.toInt()) }
            }
        }
        send(e.build())
    }

    fun logStart(
        seasonType: SeasonType,
        userGroup: Int,
        segment: Int?
    ) {
        // The segment is sent only when it is given and defaultId is not 1000000. Unlike the level
        // events, this check uses defaultId rather than the game's seasonId.
        val itemId = if (defaultId != 1000000 && segment != null) {
            segment
        } else {
            null
        }
        send(EventBuilder(name = "norlatix_start").apply {
            putString(
                name = "id",
                value = analyticsId ?: defaultId
            )
            putString(EVENT_TYPE, seasonType.analyticsTag)
            putInt("difficulty_norlatix_event", userGroup)
            itemId?.let { putInt(name = "segment", value = it) }
        }.build())
    }

    fun logFinish(
        type: SeasonType,
        reason: FinishReason,
        levelSettings: SeasonStorage, segment: Int?
    ) {
        val e = EventBuilder("norlatix_finish").apply {
            putString(name = "id", value = analyticsId ?: defaultId)
            putString(name = EVENT_TYPE, value = type.analyticsTag)
            putInt(name = "difficulty_norlatix_event", value = levelSettings.userGroup)
            putString(name = "reason", value = reason.tag)
            putInt(name = "stage", value = levelSettings.postcardActivePage)
            val itemId = if (defaultId != 1000000 && segment != null) {
                segment
            } else {
                null
            }
            itemId?.let { putInt(name = "segment", value = it)  }
        }
        send(e.build())
    }

    // событие только собирается, без отправки
    fun logPopupOpen(type: PopupType, placement: Placement) {
        EventBuilder("norlatix_popup_open").apply {
            putString(name = "id", value = analyticsId ?: defaultId)
            putString(name = EVENT_TYPE, value = type.tag)
            putString(name = "placement", value = placement.tag)
        }.build()
    }

    // поп ап окно эвента закрыто
    fun logPopupClose(type: PopupType, action: ButtonAction) {
        send(EventBuilder(name = "norlatix_popup_close").apply {
            putString(name = "id", value = analyticsId ?: defaultId)
            putString(name = EVENT_TYPE, value = type.tag)
            putString(name = "action", value = action.tag)
        }.build())
    }

}
