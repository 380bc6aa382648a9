/*
 * Nullable holder of a campaign's id, URL-to-file-name map, load-error flag, cache timestamp and
 * orientation.
 */
package app.campaign.state

data class NortaBexStateDto(
    val campaignId: String? = null,
    val urlsToFileNamesMap: Map<String, String>? = null,
    val hasLoadErrors: Boolean? = null,
    val cacheTimestamp: Long? = null,
    val orientation: Int? = null
)
