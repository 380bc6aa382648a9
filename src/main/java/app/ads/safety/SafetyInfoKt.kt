/*
 * Maps impression data to safety info.
 */
package app.ads.safety

import impression.ImpressionData

/**
 * Convert [ImpressionData] to [SafetyInfo].
 */
internal fun ImpressionData.toSafetyInfo(): SafetyInfo {
    // A missing creative id becomes an empty string.
    return SafetyInfoImpl(
        id,
        adType,
        creativeId ?: "",
        network
    )
}
