package stabilityconfig

import crashlytics.CrashlyticsConfig

/**
 * Stability settings from the remote config: the Crashlytics consent for analytics logs.
 */
interface StabilityConfig {

    val consent: CrashlyticsConfig
}
