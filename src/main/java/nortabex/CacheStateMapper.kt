/*
 * Converts cache states to and from the stored DTO form, encoding orientation as an integer.
 */
package nortabex

import app.campaign.state.NortaBexStateDto
import campaign.cache.NortaBexState

internal class CacheStateMapper {

    fun toDto(data: NortaBexState): NortaBexStateDto {
        return NortaBexStateDto(
            campaignId = data.campaignId,
            urlsToFileNamesMap = data.urlsToFileNamesMap,
            hasLoadErrors = data.hasLoadErrors,
            cacheTimestamp = data.cacheTimestamp,
            orientation = data.orientation.toInt()
        )
    }

    /**
     * Returns null instead of throwing when campaignId, urlsToFileNamesMap, hasLoadErrors or
     * cacheTimestamp is null, because requireNotNull throws and the catch swallows the error.
     */
    fun fromDto(dto: NortaBexStateDto): NortaBexState? {
        return try {
            NortaBexState(
                campaignId = requireNotNull(dto.campaignId),
                urlsToFileNamesMap = requireNotNull(dto.urlsToFileNamesMap),
                hasLoadErrors = requireNotNull(dto.hasLoadErrors),
                cacheTimestamp = requireNotNull(dto.cacheTimestamp),
                orientation = dto.orientation.toOrientation()
            )
        } catch (error: Throwable) {
            null
        }
    }

    /**
     * The codes written here must stay in step with toOrientation below, or stored states would
     * read back with a different orientation.
     */
    private fun NortaBexState.Orientation.toInt(): Int {
        return when (this) {
            NortaBexState.Orientation.PORTRAIT -> 0
            NortaBexState.Orientation.LANDSCAPE -> 1
            NortaBexState.Orientation.UNKNOWN -> -1
        }
    }

    /**
     * Only 0 and 1 map back to real orientations. A value of -1, null or any other integer gives
     * UNKNOWN, which FileCacheStateManager rejects as invalid.
     */
    private fun Int?.toOrientation(): NortaBexState.Orientation {
        return when (this) {
            0 -> NortaBexState.Orientation.PORTRAIT
            1 -> NortaBexState.Orientation.LANDSCAPE
            else -> NortaBexState.Orientation.UNKNOWN
        }
    }
}
