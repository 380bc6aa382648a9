/*
 * Builds the intent that opens a seasonal event's current level and, the first time an event is
 * opened, picks the player's user group and stores the event's level layout. createEventIntent
 * calls resolveUserGroup before it reads any level from SeasonStorage, so the map or postcard
 * layout is written to preferences before getLevel or postcardLevelGrid reads it. resolveUserGroup
 * does that one-time setup and sends start analytics only while the stored group is still -1.
 * nextLevelIndex is separate: it cycles through LevelProvider levels for each complexity, using
 * two preference keys.
 */
package lorrivo

import android.content.Context
import android.content.Intent
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import app.analytics3.AnalyticsEvent
import app.analytics3.EventParam
import app.config2.NorlaTixRepository
import app.config2.RulesProvider
import app.config2.SeasonalEvent
import app.difficulty.Complexity
import app.difficulty.DcComplexityPicker
import app.difficulty.LevelProvider
import app.season.GameMode
import app.season.LevelConfig
import app.season.SeasonBrief
import app.season.SeasonGameConfig
import app.season.TargetType
import app.seasons.NorlaTixSegmentPrefs
import app.seasons.SeasonType
import app.ui.packageDefaultGameType
import app.ui.navigator
import app.ui.setFinishable
import app.ui.setStartFrom
import com.lorrafen.sudoku.game.db.RepositoryProvider
import norlatix.NorlaTixAnalytics
import app.analytics3.Logger2
import newgame.EntryPoint

class SeasonLevelManager(val context: Context) {

    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)
    private val userGroupProvider: RulesProvider = NorlaTixRepository.getInstance()

    fun createEventIntent(event: SeasonalEvent): Intent? {
        val settings = SeasonStorage(context, event.id)
        // Must run before the lookups below, because on an event's first use it writes the group
        // and the level layout that getLevel and postcardLevelGrid read.
        SeasonLevelManager(context).resolveUserGroup(settings, event)

        return when (event.type) {
            SeasonType.MAP, SeasonType.UNIVERSAL, SeasonType.UNIVERSAL_KILLER -> {
                // The loaded config only decides whether this branch goes on. The level itself
                // comes from the stored layout, indexed from one by currentLevel, so a
                // currentLevel of 1 reads entry 0.
                val mapLevels = LevelConfig.loadForEvent(context, event)
                if (mapLevels != null) {
                    val level = settings.getLevel(settings.currentLevel)
                    if (level != null) {
                        buildLevelIntent(
                            event.id,
                            settings,
                            level.id,
                            level.complexity,
                            level.target,
                        )
                    } else null
                } else null
            }

            SeasonType.POSTCARD -> {
                val postcardConfig = SeasonGameConfig.loadConfig(context, event)
                if (postcardConfig != null) {
                    // Postcard events start from the first cell of the first page, whatever
                    // postcardActivePage holds.
                    val level = settings.postcardLevelGrid?.getOrNull(0)?.getOrNull(0)
                    if (level != null) {
                        buildLevelIntent(
                            event.id,
                            settings,
                            level.globalNum,
                            level.complexity,
                            level.target,
                        )
                    } else null
                } else null
            }

            else -> null
        }
    }

    fun buildLevelIntent(
        eventId: Int,
        levelSettings: SeasonStorage,
        levelId: Int,
        complexity: Complexity,
        target: TargetType,
    ): Intent {
        // The persisted started flag is set as soon as the intent is built, before the game is
        // actually launched.
        levelSettings.isEventLevelStarted = true
        val intent = context.navigator.seasonGameIntent(
            context,
            eventId,
            levelId,
            complexity,
            target
        )
        intent.setStartFrom(EntryPoint.SeasonGameStart)
        intent.setFinishable(true)
        return intent
    }

    /**
     * Returns the stored group when there is one. A stored -1 means no group yet and triggers the
     * one-time setup below.
     */
    fun resolveUserGroup(settings: SeasonStorage, event: SeasonalEvent): Int {
        var userGroup = settings.userGroup
        if (userGroup == -1) {
            // Event id 1000000 is fixed to group 2, which userGroupLabel shows as medium. Other
            // events take their group from the rules and the recent complexity stats, and
            // blockingGet waits on the calling thread for those stats.
            userGroup = if (event.id == 1000000) {
                2
            } else {
                val rules = userGroupProvider.getRules()
                DcComplexityPicker.computeDifficultyDefaultOne(
                    rules.getBiggestDifficulty(),
                    rules.getStandardGameNumber(),
                    RepositoryProvider.getInstance().gameRepository.getRecentComplexityStats().blockingGet()
                )
            }
            // Stored before the layout is built, so later calls see a group even if no config
            // loads and no layout is written.
            settings.userGroup = userGroup

            // build the event's levels for the chosen user group
            val defaultGameType = when (event.type) {
                // Killer events build their levels with the "killer" game type instead of the
                // package default.
                SeasonType.UNIVERSAL_KILLER -> "killer"
                else -> context.packageDefaultGameType
            }
            when (event.type) {
                SeasonType.MAP, SeasonType.UNIVERSAL, SeasonType.UNIVERSAL_KILLER -> {
                    val mapLevels = LevelConfig.loadForEvent(context, event)
                    if (mapLevels != null) {
                        // levelsCount falls back to 0 when the stored array reads back as null.
                        settings.mapLevels = mapLevels.buildCells(
                            userGroup,
                            this,
                            defaultGameType,
                        )
                        settings.levelsCount = settings.mapLevels?.size ?: 0
                    }
                }

                SeasonType.POSTCARD -> {
                    val postcardConfig = SeasonGameConfig.loadConfig(context, event)
                    if (postcardConfig != null) {
                        settings.postcardLevelGrid = postcardConfig.buildLevelGrid(
                            userGroup,
                            this,
                            defaultGameType,
                        )
                        // Counts the cells across all pages, and a null page counts as 0. For
                        // example, pages of 5 cells, null and 3 cells give 8.
                        settings.levelsCount =
                            settings.postcardLevelGrid?.sumOf { r -> r?.size ?: 0 } ?: 0
                    }
                }

                else -> {
                }
            }

            Logger2.log("first determined user group: ${userGroup.userGroupLabel()}")

            // Uses the event's own analyticsId, or else the brief's name. It can be null when
            // neither is available.
            val analyticsId = event.analyticsId ?: SeasonBrief.loadFromEvent(context, event)?.name
            AnalyticsEvent.event_start.send {
                it.putEnumValue(EventParam.event_difficulty, userGroup.toString())
                    .putEnumValue(EventParam.season_event_name, analyticsId)
            }
            NorlaTixAnalytics(event.id, analyticsId)
                .logStart(
                    seasonType = event.type,
                    userGroup = userGroup,
                    segment = NorlaTixSegmentPrefs(context).segment,
                )
        } else {
            // Nothing is rebuilt or sent on this branch; the stored layout stays as it is.
            Logger2.log("stored user group: ${userGroup.userGroupLabel()}")
        }
        return userGroup
    }

    /**
     * A stored CURRENT_LEVEL_INDEX key takes priority and resumes at its value plus one, and it is
     * removed once used. For example, with 10 levels and a stored current index of 9, tempIndex
     * becomes 10 and wraps to 0. The next index is then stored as 1, and the id at index 0 is
     * returned.
     */
    fun nextLevelIndex(gameSetup: GameMode): Int {
        val nextLevelTag = "NEXT_LEVEL_INDEX_${gameSetup.complexity.name}"
        val currentLevelTag = "CURRENT_LEVEL_INDEX_${gameSetup.complexity.name}"
        var tempIndex = if (prefs.contains(currentLevelTag)) {
            prefs.getInt(currentLevelTag, 0) + 1
        } else prefs.getInt(nextLevelTag, 0)
        if (tempIndex >= LevelProvider.getLevelCount(gameSetup)) {
            tempIndex = 0
        }
        prefs.edit {
            remove(currentLevelTag)
            // Stores the index after the one being returned. When that stored value equals the
            // level count, the next call wraps it to 0.
            putInt(nextLevelTag, tempIndex + 1)
        }
        return LevelProvider.getLevelIdAt(gameSetup, tempIndex)
    }
}
