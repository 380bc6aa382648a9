/*
 * Chooses and prepares the end-of-season dialog for one season, and records the medal the dialog
 * shows. createDialog does nothing unless the stored complete-popup flag is set. It then branches
 * by season type. Map-like types save the medal for the level below currentLevel and return a
 * medal-win or event-complete popup. Postcards log a finish analytics event once, clear the flag
 * and return a completed popup unless the event is muted. In debug mode the prefs are a stub and
 * medals are not saved. Subclasses reuse addMedal and seasonAwards.
 */
package seasons

import android.content.Context
import androidx.fragment.app.DialogFragment
import app.config2.NorlaTixRepository
import app.config2.isMuted
import app.difficulty.Medal
import app.season.LevelConfig
import app.season.SeasonBrief
import lorrivo.SeasonStorage
import app.seasons.NorlaTixSegmentPrefs
import app.seasons.NotificationType
import app.seasons.SeasonAssets
import app.seasons.SeasonPrefs
import app.seasons.SeasonPrefsImpl
import app.seasons.SeasonPrefsStub
import app.seasons.SeasonType
import com.lorrafen.sudoku.gui.seasons.Popup
import com.lorrafen.sudoku.gui.seasons.completed.PostcardCompletedPopup
import java.util.Date
import norlatix.FinishReason
import norlatix.NorlaTixAnalytics
import norlatix.Placement

open class SeasonPopupController(
    val context: Context,
    val seasonId: Int,
    val seasonType: SeasonType,
    private val isDebug: Boolean = false,
) {
    /**
     * Chosen once per controller, and every flag read and write below goes through it.
     */
    val seasonAwards: SeasonPrefs = if (isDebug) {
        SeasonPrefsStub(context, seasonId)
    } else {
        SeasonPrefsImpl(context, seasonId)
    }
    /**
     * Read only by the postcard branch, where null means no popup.
     */
    private val lorriVo = NorlaTixRepository.instance.findEvent(seasonId)

    protected fun addMedal(
        level: Int,
        seasonId: Int,
        mapRules: LevelConfig,
        isDebug: Boolean = false,
        collectAchievements: Boolean
    ): Medal? {
        // The medal is returned even in debug mode, where nothing is saved, so the caller can
        // still pick the popup type.
        val medal = mapRules.medalForLevel(level)
        if (medal != null) {
            if (!isDebug) {
                // addTrophy follows collectAchievements, and the achievement refresh keeps
                // saveMedal's default of true.
                SeasonMedalAwarder(context, seasonId).saveMedal(
                    levelId = level,
                    seasonId = seasonId,
                    medal = medal,
                    date = Date(),
                    addTrophy = collectAchievements
                )
            }
        }
        return medal
    }

    fun createDialog(placement: Placement): DialogFragment? {
        // The postcard branch always clears this flag, but the map branch clears it only when
        // assets are missing.
        if (!seasonAwards.isPopupCompleteShown) return null
        return when (seasonType) {
            SeasonType.POSTCARD -> createPostcardDialog(seasonType, placement)
            SeasonType.MAP, SeasonType.UNIVERSAL, SeasonType.UNIVERSAL_KILLER -> createMapDialog()
            else -> null
        }
    }

    private fun createMapDialog(): DialogFragment? {
        LevelConfig.load(context, seasonId, seasonType)?.also { mapLevel ->
            val level = SeasonStorage(context, seasonId).currentLevel - 1
            val medal = addMedal(
                level = level,
                seasonId = seasonId,
                mapRules = mapLevel,
                isDebug = isDebug,
                collectAchievements = seasonType != SeasonType.POSTCARD
            )

            if (SeasonAssets.isSeasonAvailable(context, seasonId, seasonType)) {
                // A level without a medal still yields a popup, of type EVENT_COMPLETE.
                val type = if (medal != null) NotificationType.MEDAL_WIN else NotificationType.EVENT_COMPLETE
                return Popup.create(type, seasonId, seasonType, isDebug = isDebug, debugLevel = level)
            }

            // Without the season assets no popup can be shown
            seasonAwards.isPopupCompleteShown = false
        }
        return null
    }

    private fun createPostcardDialog(
        type: SeasonType,
        placement: Placement,
    ): DialogFragment? {
        if (seasonAwards.isSendFinishEvent) {
            // Log the finish only once
            seasonAwards.isSendFinishEvent = false
            val seasonStorage = SeasonStorage(context, seasonId)
            val serverSeasonId = seasonStorage.seasonId
            // The name falls back from the storage analyticsId to the event's analyticsId, then to
            // the loaded brief's name, and it may stay null.
            var serverSeasonName = seasonStorage.analyticsId
                ?: NorlaTixRepository.instance.findEvent(seasonStorage.seasonId)?.let {
                    it.analyticsId ?: SeasonBrief.loadFromEvent(context, it)?.name
                }
            // WIN only once currentLevel exceeds levelsCount, as 11 does over 10; otherwise the
            // finish is logged as TIME.
            val reason = if (seasonStorage.currentLevel > seasonStorage.levelsCount) FinishReason.WIN else FinishReason.TIME
            NorlaTixAnalytics(serverSeasonId, serverSeasonName).logFinish(
                type = type,
                reason = reason,
                levelSettings = seasonStorage,
                segment = NorlaTixSegmentPrefs(context).segment
            )
        }
        // Cleared whether or not a popup is returned, so a later createDialog call returns null.
        seasonAwards.isPopupCompleteShown = false

        return lorriVo?.let {
            // An unknown or muted event returns no popup.
            if (!it.isMuted())
                PostcardCompletedPopup.create(seasonId, placement)
            else
                null
        }
    }

}
