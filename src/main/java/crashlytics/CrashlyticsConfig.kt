/*
 * Holds a single flag for whether analytics logs are enabled, and createDefault builds it with
 * that flag off.
 */
package crashlytics

interface CrashlyticsConfig {

    val isAnalyticsLogsEnabled: Boolean

    companion object {
        fun createDefault(): CrashlyticsConfig =
            CrashlyticsConfigImpl.Builder().build()
    }
}
