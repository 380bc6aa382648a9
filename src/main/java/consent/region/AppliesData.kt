package consent.region

/**
 * Parsed result of one applies request.
 */
data class AppliesData(
    val region: Region2,
    val gdprVendorListVersion: Int
)
