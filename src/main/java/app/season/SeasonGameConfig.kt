/*
 * Holds a season's level groups and turns one of them into a grid of playable cells. loadConfig
 * resolves the game-config pack for an event, reads its JSON from assets through Gson, caches the
 * DTO in SeasonAssets.contentCache and maps it to a SeasonGameConfig. buildLevelGrid then picks a
 * group by number and expands each LevelSpec's complexity counts into a shuffled list. It asks the
 * SeasonLevelManager for a level for each cell and numbers all cells in one running sequence.
 */
package app.season

import android.content.Context
import app.analytics3.Logger2
import app.config2.SeasonalEvent
import app.difficulty.Complexity
import app.seasons.PackFile
import app.seasons.SeasonAssets
import app.seasons.buildPath
import com.google.gson.Gson
import lorrivo.SeasonLevelManager
import java.io.InputStreamReader

class SeasonGameConfig(
    id: Int,
    val easyGroup: Array<LevelSpec>?,
    val mediumGroup: Array<LevelSpec>?,
    val hardGroup: Array<LevelSpec>?,
    val expertGroup: Array<LevelSpec>?
) : Identifiable(id) {

    /**
     * Returns null for an unknown group, or when any non-null spec has null complexityRanges or
     * counts that do not sum to its area. The return inside the inline map leaves the whole
     * function, and a null spec yields a null row.
     */
    fun buildLevelGrid(
        userGroup: Int, levelProvider: SeasonLevelManager, gameType: String
    ): Array<Array<GridCellDto>?>? {
        return getGroup(userGroup)?.map { dto ->
            dto?.let {
                when (val ranges = dto.complexityRanges) {
                    null -> {
                        Logger2.log("Wrong dto, complexityRanges = $ranges")
                        return null
                    }
                    else -> {
                        if (ranges.sum() != dto.area) {
                            Logger2.log("Wrong dto complexityRanges.sum = ${ranges.sum()}, " + "grid size = ${dto.area}")
                            return null
                        }

                        val shuffled = mutableListOf<Complexity>()
                        val complexities = Complexity.values()
                        // ranges[i] is the count for Complexity.values()[i], so order follows enum
                        // declaration. With [2, 1, 0, 1] and area 4, the list holds two of the
                        // first constant, one of the second and one of the fourth before
                        // shuffling; more entries than constants would index past the array.
                        ranges.mapIndexed { index, count -> complexities[index] to count }.forEach {
                            repeat(it.second) { _ ->
                                shuffled += it.first
                            }
                        }
                        shuffled.shuffle()
                        shuffled.map {
                            // Only the exact string "classic" uses ClassicGameMode.
                            val info = if (gameType == "classic") GameMode.ClassicGameMode(it)
                            else GameMode.KillerGameMode(it)
                            // nextLevelIndex is called once per cell in shuffled order, so the
                            // provider's state advances for every generated cell.
                            val levelId = levelProvider.nextLevelIndex(info)
                            GridCellDto(
                                levelId,
                                it,
                                getEventType(id)
                            )
                        }.toTypedArray()
                    }
                }
            }
        }?.apply {
            // numbering runs on across all groups
            var num = 0
            // Null rows are skipped and numbering starts at 1; with rows of 4 and 3 cells, the
            // second row gets numbers 5 to 7.
            forEach {
                it?.forEach { cell ->
                    num++
                    cell.globalNum = num
                }
            }
        }?.toTypedArray()
    }

    /**
     * Groups are numbered 1 to 4 from easy to expert; any other value gives null.
     */
    fun getGroup(userGroup: Int): Array<LevelSpec>? {
        return when (userGroup) {
            1 -> easyGroup
            2 -> mediumGroup
            3 -> hardGroup
            4 -> expertGroup
            else -> null
        }
    }

    companion object Loader {
        fun loadConfig(cnt: Context, event: SeasonalEvent?): SeasonGameConfig? {
            return event?.let {
                // SeasonGameConfigDto appears in the GAME_CONFIG branch; the other branches map
                // sibling DTO types to their own packs, and an unmatched class is logged and gives
                // null.
                val pack = when (SeasonGameConfigDto::class) {
                    SeasonBriefDto::class -> PackFile.BRIEF
                    LevelConfigDto::class,
                    SeasonGameConfigDto::class -> PackFile.GAME_CONFIG
                    InfoConfig::class -> PackFile.INFO_CONFIG
                    ThemeDto::class,
                    ThemeConfig::class -> PackFile.MAP_CONFIG
                    TimerConfig::class -> PackFile.TIMER_CONFIG
                    else -> {
                        Logger2.log(
                            "Unresolved dto config " +
                                SeasonGameConfigDto::class.java.simpleName
                        )
                        null
                    }
                }

                pack?.let { p ->
                    val cacheIndex = SeasonAssets.packCount * event.id + p.ordinal
                    // A cached value of another type counts as a miss and is reloaded from assets.
                    val data = SeasonAssets.contentCache[cacheIndex] as? SeasonGameConfigDto
                        ?: run {
                            val sfx = SeasonAssets.getPackSuffix(cnt, p, event.type)
                            // Any exception while opening or parsing is logged and yields null, so
                            // loadConfig returns null; use closes the stream in either case.
                            try {
                                val fileName = p.toFileName(sfx)
                                Logger2.log("open season $fileName: ${event.id}")
                                cnt.assets.open(event.type.buildPath(event.id) + "/" + fileName)
                                    .use { input ->
                                        Gson().fromJson(
                                            InputStreamReader(input),
                                            SeasonGameConfigDto::class.java
                                        )
                                            .also { SeasonAssets.contentCache.put(cacheIndex, it) }
                                    }
                            } catch (e: Exception) {
                                Logger2.logException(e)
                                null
                            }
                        }
                    // The event id becomes the config's id, which buildLevelGrid passes to
                    // getEventType for every cell.
                    data?.toSeasonGameConfig(event.id)
                }
            }
        }
    }
}
