/*
 * Forwards analytics events as text lines to the Crashlytics log, gated by a consent config that
 * setConsent can replace at any time; each consumed event is checked against the consent current
 * at that moment.
 */
package app.crashlytics

import analytics4.EventConsumer
import app.analytics.event.Event
import crashlytics.CrashlyticsConfig
import com.google.firebase.crashlytics.FirebaseCrashlytics
import stability.StabilityModule

/**
 * Writes analytics events to the Crashlytics log while analytics logs are enabled.
 */
internal class CrashlyticsAnalytics : EventConsumer {

    private val logFileName: String = "crashlytics_log"
    /**
     * Starts from the default config, so what gets logged before the first setConsent call depends
     * on that default.
     */
    private var consent: CrashlyticsConfig = CrashlyticsConfig.createDefault()
    private val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()

    /**
     * Changes data tracking consent.
     */
    fun setConsent(value: CrashlyticsConfig) {
        // Only a real change is reported to StabilityModule, so repeated calls with an equal
        // config stay silent, yet the value is still replaced.
        if (consent != value) {
            StabilityModule.instance.info(
                "[Crashlytics] analytics logs ${if (value.isAnalyticsLogsEnabled) "enabled" else "disabled"}"
            )
        }
        consent = value
    }

    override fun consume(event: Event) {
        if (consent.isAnalyticsLogsEnabled) {
            crashlytics.log(event.toLogString())
        }
    }
}
