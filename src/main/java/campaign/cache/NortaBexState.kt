/*
 * Immutable snapshot pairing a campaign id with its URL-to-file-name map, load-error flag, cache
 * timestamp and orientation.
 */
package campaign.cache

data class NortaBexState(
        val campaignId: String,
        val urlsToFileNamesMap: Map<String, String>,
        val hasLoadErrors: Boolean,
        val cacheTimestamp: Long,
        val orientation: Orientation
) {
    enum class Orientation {
        PORTRAIT, LANDSCAPE, UNKNOWN
    }
}
