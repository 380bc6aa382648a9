package app.webview

import android.content.Context
import android.webkit.WebResourceResponse
import app.bratazo.LanviTecLog
import app.filecache.CacheFileProvider
import campaign.cache.NortaBexState
import java.io.ByteArrayInputStream
import java.io.IOException
import java.util.Collections

/**
 * Tries to fetch web resources from the local cache.
 * Possibility of requesting partial content with Range header.
 *
 * @param context the Context
 * @param webViewCallback the callback listener
 * @param nortaBexState the campaign cache state
 * @param cacheFileProvider provides the cached files
 */
internal class CachedWebViewClient(
    private val context: Context,
    webViewCallback: WebViewCallback,
    private val nortaBexState: NortaBexState,
    private val cacheFileProvider: CacheFileProvider = CacheFileProvider()
) : BaseWebViewClient(webViewCallback) {

    /**
     * Keyed by full URL. Entries are never removed, so every file read stays in memory for the
     * lifetime of this client.
     */
    private val memoryCache: MutableMap<String, ByteArray> =
        Collections.synchronizedMap(mutableMapOf<String, ByteArray>())

    /**
     * A null url or any exception returns null, which hands the request back to the WebView.
     */
    override fun interceptRequest(url: String?, rangeStart: Int?): WebResourceResponse? {
        if (url == null) return null
        return try {
            val bytes = loadBytes(url)

            // A range response is built only when the bytes are cached. Without a Range header the
            // plain response is used.
            when {
                bytes == null -> loadFromNetwork(url)
                rangeStart != null -> buildRangeResponse(url, bytes, rangeStart)
                else -> buildResponse(url, bytes)
            }
        } catch (ex: Exception) {
            LanviTecLog.logSevere("Exception during intercepting request: ${ex.message}")
            null
        }
    }

    /**
     * Resolves the MIME type from the extension of the url.
     *
     * @param url the url containing the file extension of the asset being requested.
     *
     * @return the MIME type, if it could not be resolved returns with an empty string
     */
    private fun mimeTypeOf(url: String): String =
        when {
            // Matching looks only at the URL ending, so a query string after the extension or an
            // unlisted type gives an empty string.
            url.endsWith("mp4") -> "video/mp4"
            url.endsWith("jpg") -> "image/jpeg"
            url.endsWith("gif") -> "image/gif"
            url.endsWith("flv") -> "video/x-flv"
            url.endsWith("3gp") -> "video/3gpp"
            url.endsWith("mov") -> "video/quicktime"
            url.endsWith("avi") -> "video/x-msvideo"
            else -> ""
        }

    /**
     * Loads the content from the memory cache or the campaign cache.
     *
     * @param url the url for the data to load
     *
     * @return the loaded data array, or null if it could not be loaded from cache
     */
    @Throws(IOException::class)
    private fun loadBytes(url: String): ByteArray? =
        when {
            // The memory cache is checked before disk, so each URL is read from storage at most
            // once.
            memoryCache.containsKey(url) -> {
                LanviTecLog.logFine("Get data from in memory cache: $url")
                memoryCache[url]
            }
            else -> cacheFileProvider.getCachedFile(context, nortaBexState, url)
                ?.takeIf { file -> file.exists() }
                ?.let { file ->
                    LanviTecLog.logFine("Get data from disk cache: $url")
                    // The whole file is read into memory and cached only after the read succeeds.
                    // An IOException propagates to interceptRequest.
                    file
                        .readBytes()
                        .also { bytes ->
                            memoryCache[url] = bytes
                        }
                } ?: run {
                    // Reached when there is no cached file or the file no longer exists.
                    LanviTecLog.logFine("Get data from network: $url")
                    null
                }
        }

    /**
     * Builds a response from cached content.
     *
     * @return the content loaded from the campaign cache
     */
    private fun buildResponse(url: String, data: ByteArray): WebResourceResponse {
        LanviTecLog.logFine("show: loading from cache: $url")

        return WebResourceResponse(
            mimeTypeOf(url),
            "",
            ByteArrayInputStream(data)
        )
    }

    /**
     * Builds a partial content (206) response from cached content.
     *
     * @return the cached content with range headers for the given range start
     */
    private fun buildRangeResponse(url: String, data: ByteArray, rangeStart: Int): WebResourceResponse {
        LanviTecLog.logFine("show: loading with range from cache: $url")

        // For a 1000-byte file and rangeStart 200, Content-Range reads "bytes 200-999/1000".
        val rangeEnd = data.size - 1
        val length = data.size
        val mimeType = mimeTypeOf(url)

        val header = mapOf(
            "Content-Range" to "bytes $rangeStart-$rangeEnd/$length",
            "Content-Type" to mimeType,
            "Content-Length" to (length - rangeStart).toString()
        )

        return WebResourceResponse(
            mimeType,
            "",
            206,
            "OK",
            header,
            ByteArrayInputStream(data, rangeStart, length - rangeStart)
        )
    }

    /**
     * Leaves loading the content to the network.
     *
     * @param url the url for the data to load
     *
     * @return always null, currently there is no network loading available
     */
    private fun loadFromNetwork(url: String): WebResourceResponse? {
        // Only logs. The null result leaves the fetch to the WebView.
        LanviTecLog.logFine("show: loading from network: $url")
        return null
    }
}
