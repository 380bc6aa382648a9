package app.zenremex

/**
 * Reports the ad time thresholds SpendTracker counts: one call each time a session's ad time
 * passes 30, 60 or 120 minutes.
 */
internal interface SpentReporter {
    fun reportSpent30Mins()
    fun reportSpent60Mins()
    fun reportSpent120Mins()
}
