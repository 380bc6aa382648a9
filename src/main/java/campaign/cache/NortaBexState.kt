package campaign.cache

/**
 * Both keys and values of the URL map may be null.
 */
data class NortaBexState(
        val campaignId: String,
        val urlsToFileNamesMap: Map<String?, String?>,
        val hasLoadErrors: Boolean,
        val cacheTimestamp: Long,
        val orientation: Orientation
) {
    enum class Orientation {
        PORTRAIT, LANDSCAPE, UNKNOWN
    }
}
