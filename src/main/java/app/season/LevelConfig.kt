/*
 * Loads a season's level setup and answers questions about it. The companion picks a pack file,
 * takes the parsed LevelConfigDto from SeasonAssets' content cache or reads the asset with Gson,
 * and converts it with toEntity. An instance then builds map points for a user group and looks up
 * medals by level.
 */
package app.season

import android.content.Context
import app.analytics3.Logger2
import app.config2.SeasonalEvent
import app.difficulty.Complexity
import app.difficulty.Medal
import app.seasons.PackFile
import app.seasons.SeasonAssets
import app.seasons.buildPath
import app.seasons.SeasonType
import com.google.gson.Gson
import lorrivo.SeasonLevelManager
import java.io.InputStreamReader

class LevelConfig (
        id: Int,
        val medals: Array<Medal?>?,
        val easyGroup: Array<Complexity>?,
        val mediumGroup: Array<Complexity>?,
        val hardGroup: Array<Complexity>?,
        val expertGroup: Array<Complexity>?
) : Identifiable(id) {

    companion object ConfigLoader {
        /**
         * A null event gives null without touching any assets.
         */
        fun loadForEvent(cnt: Context, event: SeasonalEvent?): LevelConfig? {
            return event?.let { load(cnt, it.id, event.type) }
        }

        fun load(cnt: Context, i: Int, type: SeasonType?): LevelConfig? {
            val sa = SeasonAssets
            // The tested class is fixed to LevelConfigDto, so this resolves to
            // PackFile.GAME_CONFIG.
            val dto = when (val c = LevelConfigDto::class) {
                SeasonBriefDto::class -> PackFile.BRIEF
                LevelConfigDto::class, SeasonGameConfigDto::class -> PackFile.GAME_CONFIG
                InfoConfig::class -> PackFile.INFO_CONFIG
                ThemeDto::class, ThemeConfig::class -> PackFile.MAP_CONFIG
                TimerConfig::class -> PackFile.TIMER_CONFIG
                else -> {
                    Logger2.log("Unresolved dto config ${c.java.simpleName}")
                    null
                }
            }?.let { packFile ->
                val index = sa.packCount * i + packFile.ordinal
                (sa.contentCache[index] as? LevelConfigDto) ?: run {
                    // A missing cache entry, or one that is not a LevelConfigDto, means the asset
                    // is read. The cache slot is packCount * i + ordinal; for example, packCount
                    // 5, event 3 and ordinal 1 give slot 16.
                    val suffix = sa.getPackSuffix(cnt, packFile, type)
                    try {
                        val fileName = packFile.toFileName(suffix)
                        Logger2.log("open season $fileName: $i")
                        // use closes the stream, and the parsed DTO is cached before it is
                        // returned.
                        cnt.assets.open("${type.buildPath(i)}/$fileName").use { inS ->
                            Gson().fromJson(InputStreamReader(inS), LevelConfigDto::class.java)
                                    .also { sa.contentCache.put(index, it) }
                        }
                    } catch (e: Exception) {
                        // Failures to open or parse the file are logged and give a null result.
                        Logger2.logException(e)
                        null
                    }
                }

            }
            return dto?.toEntity(i)
        }
    }

    fun buildCells(userGroup: Int, levelProvider: SeasonLevelManager, gameType: String): Array<MapPointDto>? {
        // groups 2, 3 and 4 use the medium, hard and expert sets; any other group uses the easy set
        val complexities = when (userGroup) {
            2 -> mediumGroup
            3 -> hardGroup
            4 -> expertGroup
            else -> easyGroup
        }
        return if (complexities.isNullOrEmpty()) {
            Logger2.log("Wrong dto, complexities = ${complexities?.joinToString()}")
            null
        } else {
            // Each complexity becomes one point. Its id comes from levelProvider.nextLevelIndex,
            // in classic mode when gameType is exactly "classic" and in killer mode otherwise, and
            // its target comes from getEventType(id).
            complexities.map { complexity ->
                MapPointDto(
                        levelProvider.nextLevelIndex(if (gameType == "classic") GameMode.ClassicGameMode(complexity) else GameMode.KillerGameMode(complexity)),
                        complexity, getEventType(id))
            }.toTypedArray()
        }
    }

    /**
     * Walks back from index min(level, size) - 1 and returns the first non-null medal. With [A,
     * null, B], level 2 gives A and level 9 gives B. A level of 0 or less, or null medals, gives
     * null.
     */
    fun medalForLevel(level: Int): Medal? {
        medals?.let {
            var i = level.coerceAtMost(it.size) - 1
            while (i > -1) {
                val medal = it[i]
                medal?.let { return it }
                i--
            }
            return null
        }
        return null
    }

    fun hasMedal(level: Int) = medalForLevel(level)?.isWon ?: false
}
