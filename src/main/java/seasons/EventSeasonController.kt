/*
 * Builds the medal-win dialog for a seasonal event by reusing the medal saving and prefs of
 * SeasonPopupController. Only map, universal and universal killer seasons qualify. The medal is
 * saved and the popup returned only while the complete-popup flag is still set. When the season
 * assets are missing, the flag is cleared and no dialog is returned.
 */
package seasons

import android.content.Context
import androidx.fragment.app.DialogFragment
import app.config2.SeasonalEvent
import app.season.LevelConfig
import lorrivo.SeasonStorage
import app.seasons.NotificationType
import app.seasons.SeasonAssets
import app.seasons.SeasonType
import com.lorrafen.sudoku.gui.seasons.Popup

class EventSeasonController(context: Context, event: SeasonalEvent): SeasonPopupController(context, event.id, event.type) {

    fun createEventDialog(): DialogFragment? {
        if (seasonType == SeasonType.MAP || seasonType == SeasonType.UNIVERSAL || seasonType == SeasonType.UNIVERSAL_KILLER) {
            // The medal looked up is one below currentLevel: a currentLevel of 5 checks level 4.
            val level = SeasonStorage(context, seasonId).currentLevel - 1
            LevelConfig.load(context, seasonId, seasonType)?.also { seasonLevel ->
                if (seasonLevel.hasMedal(level) && seasonAwards.isPopupCompleteShown) {
                    addMedal(
                        level = level, seasonId = seasonId, mapRules = seasonLevel, isDebug = false,
                        collectAchievements = seasonType != SeasonType.POSTCARD
                    )
                    if (SeasonAssets.isSeasonAvailable(context, seasonId, seasonType)) {
                        return Popup.create(
                            NotificationType.MEDAL_WIN,
                            seasonId,
                            seasonType
                        )
                    }
                    // Without the season assets no popup can be shown
                    seasonAwards.isPopupCompleteShown = false
                }
            }
        }
        // Null for other season types, missing level config, a level without a medal, or a cleared
        // flag.
        return null
    }



}
