package app.dtb

/**
 * Types of DTB ads.
 */
internal enum class AdType {
    BANNER,
    INTERSTITIAL_STATIC,
    /**
     * Uses the same video size as REWARDED in DtbAdSizes.
     */
    INTERSTITIAL_VIDEO,
    REWARDED
}
