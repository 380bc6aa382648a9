/*
 * Declares the support analytics events that ZendeskSupport reports through AnalyticsTracker.
 */
package app.support

interface SupportAnalytics {
    fun logFeedbackOpened()

    fun logStorageTap(
        button: String,
        askAgain: Boolean,
        apply: Boolean
    )

    fun logStorageApplyShown(cnt: Int)

    fun logStorageSettingsShown(cnt: Int)
}
