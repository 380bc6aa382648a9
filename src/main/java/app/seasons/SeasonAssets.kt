package app.seasons

import android.content.Context
import android.util.LruCache
import app.analytics3.Logger2
import app.ui.packageDefaultGameType
import com.google.gson.Gson
import java.io.InputStreamReader

/**
 * Checks whether season packs are present in assets and caches the results
 */
internal object SeasonAssets {

    /**
     * Keyed by seasonId alone, so a cached result is returned for later calls whatever seasonType
     * or game type they pass.
     */
    private val availabilityCache: LruCache<Int, Boolean> = LruCache(50)
    val contentCache: LruCache<Int, Any> = LruCache(15)
    /**
     * Five pack files plus one gives 6.
     */
    val packCount: Int = PackFile.values().size + 1

    fun isSeasonAvailable(context: Context, seasonId: Int, seasonType: SeasonType?): Boolean {

        // Restore value if cached
        availabilityCache[seasonId]?.let { return it }

        val availableFiles = context.assets.list(seasonType.buildPath(seasonId))
        val available = if (availableFiles != null) {
            // Available only when every pack file, with its suffix, is in the folder; a missing
            // folder listing counts as unavailable.
            PackFile.values().all { packFile ->
                availableFiles.contains(packFile.toFileName(getPackSuffix(context, packFile, seasonType)))
            }
        } else {
            false
        }
        availabilityCache.put(seasonId, available)

        return available
    }

    fun getPackSuffix(context: Context, packFile: PackFile, seasonType: SeasonType?): String {
        // Only GAME_CONFIG gets a suffix, and never for UNIVERSAL_KILLER.
        return if (seasonType == SeasonType.UNIVERSAL_KILLER || packFile != PackFile.GAME_CONFIG) {
            ""
        } else {
            val gameTypePostfix = if (context.packageDefaultGameType == "killer") {
                "_killer"
            } else ""
            val groupPostfix = if (seasonType == SeasonType.POSTCARD) {
                NorlaTixSegmentPrefs(context).segmentSuffix
            } else ""
            // POSTCARD in killer mode with segment 1 gives "_killer_105", so the file is
            // "game_config_killer_105.json".
            gameTypePostfix + groupPostfix
        }
    }

    /**
     * Reads the pack file of T for a season, cached per season id and pack file like the other
     * season loaders. A missing pack file, asset or bad JSON is logged and gives null.
     */
    inline fun <reified T : Any> loadConfig(context: Context, seasonId: Int, seasonType: SeasonType?): T? {
        val packFile = PackFile.getSourceDto(T::class) ?: return null
        val cacheIndex = packCount * seasonId + packFile.ordinal
        (contentCache[cacheIndex] as? T)?.let { return it }
        return try {
            val fileName = packFile.toFileName(getPackSuffix(context, packFile, seasonType))
            Logger2.log("open season $fileName: $seasonId")
            context.assets.open("${seasonType.buildPath(seasonId)}/$fileName").use { input ->
                Gson().fromJson(InputStreamReader(input), T::class.java).also { contentCache.put(cacheIndex, it) }
            }
        } catch (e: Exception) {
            Logger2.logException(e)
            null
        }
    }
}
