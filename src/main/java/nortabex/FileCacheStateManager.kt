/*
 * Stores a campaign's cache state as JSON in state.json inside that campaign's cache directory,
 * and reads it back only when it passes validation. On update, a valid state is mapped to a DTO
 * and written with Gson, while an invalid state deletes the whole campaign directory instead.
 * Reads parse the file, map it back and keep the result only if isStateValid passes, and both
 * isCached and getCacheState go through that read.
 */
package nortabex

import android.content.Context
import app.campaign.state.NortaBexStateDto
import app.filecache.CacheFileProvider
import campaign.cache.NortaBexState
import com.google.gson.Gson
import app.bratazo.LanviTecLog
import promo.PromoCampaign
import io.reactivex.Completable
import support.safeDeleteCompletable
import java.io.File

internal class FileCacheStateManager(
    private val context: Context,
    private val gson: Gson = Gson(),
    private val cacheFileProvider: CacheFileProvider = CacheFileProvider(),
    private val mapper: CacheStateMapper = CacheStateMapper()
) : CacheStateManager {

    override fun updateCacheState(campaign: PromoCampaign, nortaBexState: NortaBexState): Completable {
        LanviTecLog.logFine("CacheStateManager#updateCacheState, data: $nortaBexState")
        // Validation and its file checks run at once when this is called, but the write happens
        // only when the returned Completable is subscribed.
        return if (nortaBexState.isStateValid(campaign)) {
            Completable.fromAction {
                getStateFile(context, campaign).writeText(
                    gson.toJson(mapper.toDto(nortaBexState), NortaBexStateDto::class.java)
                )
            }
        } else {
            // Delete cache folder if cache data is invalid.
            cacheFileProvider.getCampaignDirectory(context, campaign).safeDeleteCompletable()
        }
    }

    private fun getStateFile(context: Context, campaign: PromoCampaign): File {
        return File(cacheFileProvider.getCampaignDirectory(context, campaign), "state.json")
    }

    private fun readCacheState(campaign: PromoCampaign): NortaBexState? {
        val campaignStateFile = getStateFile(context, campaign)

        if (!campaignStateFile.exists()) {
            LanviTecLog.logFine("Can't get campaign cache state: file doesn't exist, campaign: $campaign")
            return null
        }

        // Errors from reading the file or parsing the JSON are not caught here, so they reach
        // callers of getCacheState and isCached.
        val campaignState = gson.fromJson(campaignStateFile.readText(), NortaBexStateDto::class.java)
        // A null mapper result also ends as null, because isStateValid returns false for null.
        return mapper.fromDto(campaignState).takeIf { it.isStateValid(campaign) }
    }

    /**
     * Checks run in a fixed order and the first failure logs its reason and returns false. Because
     * the title must be a key of the map, a state whose map holds other urls but not
     * campaign.title is rejected before any file is checked.
     */
    private fun NortaBexState?.isStateValid(campaign: PromoCampaign): Boolean {
        if (this == null) {
            LanviTecLog.logFine("Cache state is not valid: cache state is missing/null, campaign: $campaign")
            return false
        }
        if (this.hasLoadErrors) {
            LanviTecLog.logFine("Cache state is not valid: hasLoadErrors is true, campaign: $campaign")
            return false
        }
        if (this.campaignId != campaign.id) {
            LanviTecLog.logFine("Cache state is not valid: requested campaign id doesn't match stored in cache state, campaign: $campaign")
            return false
        }
        if (this.orientation == NortaBexState.Orientation.UNKNOWN) {
            LanviTecLog.logFine("Cache state is not valid: orientation is unknown, campaign: $campaign")
            return false
        }
        if (this.urlsToFileNamesMap.isEmpty()) {
            LanviTecLog.logFine("Cache state is not valid: no urls")
            return false
        }
        if (!this.urlsToFileNamesMap.containsKey(campaign.title)) {
            LanviTecLog.logFine("Cache state is not valid: url to cache is not in urls map")
            return false
        }

        // The return inside forEach exits isStateValid itself. For a map of two urls where only
        // the second has no cached file, the first file is checked and then false is returned at
        // the second.
        this.urlsToFileNamesMap.keys.forEach { url ->
            val cachedFile = cacheFileProvider.getCachedFile(context, this, url)
            if (cachedFile == null || !cachedFile.exists()) {
                LanviTecLog.logFine("Cache state is not valid: not all urls are cached. Missing url: $url")
                return false
            }
        }
        LanviTecLog.logFine("Cache state is valid, campaign: $campaign")
        return true
    }

    override fun getCacheState(campaign: PromoCampaign): NortaBexState? = readCacheState(campaign)

    override fun isCached(campaign: PromoCampaign): Boolean {
        // This re-reads and re-validates the file on every call, including the file existence
        // check for each cached url.
        return readCacheState(campaign) != null
    }
}
