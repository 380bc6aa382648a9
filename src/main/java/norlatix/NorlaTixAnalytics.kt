/*
 * Builds and sends analytics events for the norlatix event: onboarding steps, level start and
 * finish, event start and finish, and popup open and close. Each method fills an EventBuilder
 * inside apply and sends the built event at once, and nothing is kept between calls. Event-wide
 * events report analyticsId as their id, or defaultId when it is null. Level events report the
 * game's categoryName, or its seasonId when that is null.
 */
package norlatix

import app.analytics.event.Event.EventBuilder
import app.analytics.event.send
import app.difficulty.getLevelKey
import app.season.SudokuGame
import app.seasons.SeasonType
import lorrivo.SeasonStorage

/**
 * defaultId serves two roles: it is the fallback id, and when it equals 1000000 the start and
 * finish events leave out segment.
 */
class NorlaTixAnalytics(
    private val defaultId: Int,
    private val analyticsId: String?
) {

    companion object {
        private const val EXTRA_ONBOARDING_STEP = "step"
        private const val EVENT_TYPE = "type"
    }

    /**
     * total_steps is always 10, whatever step is passed.
     */
    fun logOnboardingStep(step: Int) {
        send(EventBuilder(name = "norlatix_onboarding").apply {
            putString(key = "id", value = analyticsId ?: defaultId)
            putInt(key = EXTRA_ONBOARDING_STEP, value = step)
            putInt(key = "total_steps", value = 10)
        }.build())
    }

    fun logLevelFinish(game: SudokuGame) {
        // A game with a seasonId of zero or below sends nothing.
        if (game.seasonId <= 0) {
            return
        }
        val ev = EventBuilder(name = "norlatix_level_finish").apply {
            putString(key = "id", value = game.categoryName ?: game.seasonId)
            putString(key = "difficulty_level", value = game.getLevelKey())
            putInt(key = "level_num", value = game.attempt)
            putInt(key = "level_id", value = game.levelId)
            // If totalTime is a whole-number type, the remainder is dropped, so 65432 yields 65.
            putLong(key = "time_1s", value = game.totalTime / 1000)
            // Season 1000000 never reports a segment. A null extraValue also leaves the field out,
            // and toInt drops any fraction.
            if (game.seasonId != 1000000) {
                game.extraValue?.let { putInt(key = "segment", value = it.toInt()) }
            }
        }
        send(ev.build())
    }

    /**
     * Same guard, fields and segment rule as logLevelFinish, without the time field.
     */
    fun logLevelStart(game: SudokuGame) {
        if (game.seasonId <= 0) {
            return
        }
        val e = EventBuilder(name = "norlatix_level_start").apply {
            putString(
                key = "id",
                value = game.categoryName ?: game.seasonId
            )
            putString(key = "difficulty_level", value = game.getLevelKey())
            putInt(key = "level_num", value = game.attempt)
            putInt(key = "level_id", value = game.levelId)
            if (game.seasonId != 1000000) {
                game.extraValue?.let { putInt("segment", it.toInt()) }
            }
        }
        send(e.build())
    }

    fun logStart(
        seasonType: SeasonType,
        userGroup: Int,
        segment: Int?
    ) {
        // segment is kept only when defaultId is not 1000000 and a segment was given. For example,
        // defaultId 7 with segment 3 sends segment 3, while defaultId 1000000 with segment 3 sends
        // none.
        val itemId = if (defaultId != 1000000 && segment != null) {
            segment
        } else {
            null
        }
        send(EventBuilder(name = "norlatix_start").apply {
            putString(
                key = "id",
                value = analyticsId ?: defaultId
            )
            putString(EVENT_TYPE, seasonType.analyticsTag)
            putInt("difficulty_norlatix_event", userGroup)
            itemId?.let { putInt(key = "segment", value = it) }
        }.build())
    }

    /**
     * The user group and the active postcard page are read from levelSettings, so they reflect its
     * state at call time.
     */
    fun logFinish(
        type: SeasonType,
        reason: FinishReason,
        levelSettings: SeasonStorage, segment: Int?
    ) {
        val e = EventBuilder("norlatix_finish").apply {
            putString(key = "id", value = analyticsId ?: defaultId)
            putString(key = EVENT_TYPE, value = type.analyticsTag)
            putInt(key = "difficulty_norlatix_event", value = levelSettings.userGroup)
            putString(key = "reason", value = reason.tag)
            putInt(key = "stage", value = levelSettings.postcardActivePage)
            // Same segment gate as logStart.
            val itemId = if (defaultId != 1000000 && segment != null) {
                segment
            } else {
                null
            }
            itemId?.let { putInt(key = "segment", value = it)  }
        }
        send(e.build())
    }

    /**
     * The type key here carries PopupType.tag rather than a season tag.
     */
    fun logPopupOpen(type: PopupType, placement: Placement) {
        send(EventBuilder("norlatix_popup_open").apply {
            putString(key = "id", value = analyticsId ?: defaultId)
            putString(key = EVENT_TYPE, value = type.tag)
            putString(key = "placement", value = placement.tag)
        }.build())
    }

    // поп ап окно эвента закрыто
    fun logPopupClose(type: PopupType, action: ButtonAction) {
        // Records the tag of the ButtonAction that closed the popup under the action key.
        send(EventBuilder(name = "norlatix_popup_close").apply {
            putString(key = "id", value = analyticsId ?: defaultId)
            putString(key = EVENT_TYPE, value = type.tag)
            putString(key = "action", value = action.tag)
        }.build())
    }

}
