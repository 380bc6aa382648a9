package app.gdpr2

/**
 * Reports consent lifecycle changes: the region, the limit-ad-tracking state and the end of the
 * first consent screens.
 */
interface GdprTracker {
    fun onAppliesChanged()

    fun onLatStateChanged()

    fun onScreensClosed()
}
