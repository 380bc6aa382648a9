package app.filecache

import android.content.Context
import campaign.cache.NortaBexState
import promo.PromoCampaign
import java.io.File
import java.util.UUID

/**
 * Places the cached files of cross-promo campaigns: one directory per campaign id under the app's
 * cache directory, holding the downloaded files and the campaign's state.json.
 */
class CacheFileProvider {

    fun getCampaignDirectory(context: Context, campaign: PromoCampaign): File =
        campaignDirectory(context, campaign.id)

    /**
     * A new, not yet existing file with a random name in the campaign directory; the directory is
     * created if needed.
     */
    fun createCacheFile(context: Context, campaign: PromoCampaign): File {
        val directory = getCampaignDirectory(context, campaign)
        directory.mkdirs()
        return File(directory, UUID.randomUUID().toString())
    }

    /**
     * The file that the state recorded for [url], or null when the state lists no file for it.
     */
    fun getCachedFile(context: Context, nortaBexState: NortaBexState, url: String): File? =
        nortaBexState.urlsToFileNamesMap[url]?.let { File(campaignDirectory(context, nortaBexState.campaignId), it) }

    private fun campaignDirectory(context: Context, campaignId: String): File =
        File(File(context.cacheDir, CACHE_DIRECTORY), campaignId)

    companion object {
        private const val CACHE_DIRECTORY = "lanvitec"
    }
}
