package ad.session

/** Why the ad (or app) session is closing. */
enum class CloseReason {
    /**
     * Chosen when an activity is finishing as the app is left.
     */
    BACK,
    /**
     * Used otherwise, including when no activity is available.
     */
    BACKGROUND,
}
