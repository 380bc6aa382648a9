/*
 * Loads the brief of a seasonal event from its asset pack and keeps parsed results in a shared
 * cache, so later calls for the same event skip the file read. loadFromEvent picks the pack kind
 * and looks in SeasonAssets.contentCache. On a miss it opens the JSON asset under the event type's
 * path, parses it with Gson and stores it. The parsed DTO is then mapped to a SeasonBrief.
 */
package app.season

import android.content.Context
import app.config2.SeasonalEvent
import app.seasons.PackFile
import app.seasons.SeasonAssets
import app.seasons.buildPath
import app.seasons.SeasonType
import app.analytics3.Logger2
import com.google.gson.Gson
import java.io.InputStreamReader

data class SeasonBrief(
    val version: Int = 0,
    var name: String? = null,
    val type: SeasonType? = null
) {
    companion object {
        /**
         * Returns null when event is null, when no pack kind resolves, or when the asset cannot be
         * opened or parsed.
         */
        fun loadFromEvent(cnt: Context, event: SeasonalEvent?): SeasonBrief? {
            return event?.let { e ->
                val id = e.id
                val type = e.type
                // The subject is always SeasonBriefDto::class, so the BRIEF branch is the one
                // taken here.
                val packType = when (SeasonBriefDto::class) {
                    SeasonBriefDto::class -> PackFile.BRIEF
                    LevelConfigDto::class,
                    SeasonGameConfigDto::class -> PackFile.GAME_CONFIG
                    InfoConfig::class -> PackFile.INFO_CONFIG
                    ThemeDto::class,
                    ThemeConfig::class -> PackFile.MAP_CONFIG
                    TimerConfig::class -> PackFile.TIMER_CONFIG
                    else -> {
                        Logger2.log("Unresolved dto config ${SeasonBriefDto::class.java.simpleName}")
                        null
                    }
                }

                var packData: SeasonBriefDto? = null
                packType?.let {
                    // Gives each event id and pack kind its own slot; with packCount 5, id 3 and
                    // BRIEF ordinal 0, the slot is 15.
                    val cacheIndex = SeasonAssets.packCount * id + it.ordinal
                    val cache = SeasonAssets.contentCache
                    val cachedPack = cache[cacheIndex]
                    // An entry of another type in this slot casts to null, so it is treated as a
                    // miss and then overwritten.
                    val briefPack: SeasonBriefDto? = cachedPack as? SeasonBriefDto
                    packData = briefPack
                    if (briefPack == null) {
                        val fileSuffix = SeasonAssets.getPackSuffix(cnt, it, type)
                        try {
                            val fileName = it.toFileName(fileSuffix)
                            Logger2.log("open season $fileName: $id")
                            cnt.assets.open("${type.buildPath(id)}/$fileName").use { fs ->
                                val data = Gson().fromJson(InputStreamReader(fs), SeasonBriefDto::class.java)
                                packData = data
                                cache.put(cacheIndex, data)
                            }
                        } catch (error: Exception) {
                            Logger2.logException(error)
                            packData = null
                        }
                    }
                }
                packData?.toSeasonBrief()?.apply {
                    // For event id 1000000, a fixed key replaces the name read from the pack.
                    if (e.id == 1000000) {
                        name = "norlatix_map_start"
                    }
                }
            }
        }
    }
}
