/*
 * Records season medals and reports whether the current season level is won. saveMedal stores a
 * dated medal record through the medal repository and bumps a preferences counter. It can also
 * send an add_trophy analytics event, set a segment for one season id on a win, and refresh
 * achievements. isCurrentLevelWon and awardPostcardMedal read the event looked up at construction
 * and the SeasonStorage progress for the constructor's seasonId. If no event is found, they return
 * false or do nothing. saveMedal uses its own seasonId argument for the record.
 */
package seasons

import achievements.AchievementManager
import android.content.Context
import app.analytics3.AnalyticsEvent
import app.analytics3.EventParam
import app.config2.NorlaTixRepository
import app.difficulty.Medal
import app.prefs2.AppPreferences
import app.progress.SeasonMedalRepository
import app.season.LevelConfig
import app.season.SeasonGameConfig
import lorrivo.SeasonStorage
import app.seasons.NorlaTixSegmentPrefs
import app.seasons.SeasonType
import navigation3.BoardData
import com.lorrafen.sudoku.game.db.RepositoryProvider
import com.lorrafen.sudoku.game.store.SeasonMedal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SeasonMedalAwarder(
    private val context: Context,
    private val seasonId: Int
) {

    /**
     * Looked up once, so a null here makes both event-based methods no-ops for this instance.
     */
    private val lorriVo = NorlaTixRepository.instance.findEvent(seasonId)
    private val repositoryProvider: RepositoryProvider = RepositoryProvider.getInstance()
    private val progressRepository: SeasonMedalRepository = repositoryProvider.medalRepository
    private val seasonProgress = SeasonStorage(context, seasonId)
    private val medalCounter: BoardData = AppPreferences(context)
    private val achievementTracker = AchievementManager.getInstance()

    fun saveMedal(
        levelId: Int,
        seasonId: Int,
        medal: Medal,
        date: Date,
        addTrophy: Boolean = true,
        updateAchievements: Boolean = true
    ) {
        // Stored with zero padding as day.month.four-digit year in the US locale, so day 5 of
        // month 3 becomes 05.03 followed by the year.
        val dateString = SimpleDateFormat("dd.MM.yyyy", Locale.US).format(date)
        // The insert starts only on subscribe(), and its outcome is not observed here.
        progressRepository.insertMedal(
            SeasonMedal(
                seasonId = seasonId,
                medal = medal,
                date = dateString
            )
        ).subscribe()
        // Writes selectedCell plus one back through setSeasonId on the same preferences object: 3
        // becomes 4.
        medalCounter.setSeasonId(medalCounter.selectedCell + 1)
        if (addTrophy) {
            AnalyticsEvent.add_trophy.send { b ->
                b.putEnumInt(EventParam.id, levelId)
            }
        }
        // Only for this season id, a won medal sets the segment to 1, and a lost medal leaves it
        // unchanged.
        if (seasonId == 1_000_000) {
            if (medal.isWon) {
                NorlaTixSegmentPrefs(context).segment = 1
            }
        }

        if (updateAchievements) achievementTracker.updateAchievements()
    }

    fun isCurrentLevelWon(): Boolean {
        val event = lorriVo ?: return false
        return when (event.type) {
            // A postcard season counts as won once currentLevel passes levelsCount, as 11 does
            // with 10 levels.
            SeasonType.POSTCARD -> seasonProgress.currentLevel > seasonProgress.levelsCount
            SeasonType.MAP, SeasonType.UNIVERSAL, SeasonType.UNIVERSAL_KILLER -> {
                // Map-like types check the medal for currentLevel minus one, and a missing config
                // or medal gives false.
                LevelConfig.loadForEvent(context, event)?.let { mapRules ->
                    mapRules.medalForLevel(seasonProgress.currentLevel - 1)?.isWon
                } ?: false
            }
            else -> false
        }
    }

    fun awardPostcardMedal() {
        val event = lorriVo ?: return
        if (event.type != SeasonType.POSTCARD) return
        // Awards only when the first grid entry's globalNum equals currentLevel, and a null or
        // empty grid never matches.
        if (seasonProgress.postcardGrid?.firstOrNull()?.globalNum == seasonProgress.currentLevel) {
            // The page is taken at postcardActivePage in the user's group, and an out-of-range
            // index or a page without a medal saves nothing. The save sends the trophy event but
            // skips the achievement update.
            SeasonGameConfig.loadConfig(context, event)?.let { gameConfig ->
                gameConfig.getGroup(seasonProgress.userGroup)
                    ?.getOrNull(seasonProgress.postcardActivePage)
                    ?.let { page ->
                        page.medal?.let { medal ->
                            saveMedal(
                                seasonProgress.currentLevel,
                                event.id,
                                medal,
                                Date(),
                                true,
                                false
                            )
                        }
                    }
            }
        }
    }
}
