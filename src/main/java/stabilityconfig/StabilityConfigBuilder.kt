package stabilityconfig

import crashlytics.CrashlyticsConfig

/**
 * Default impl for [StabilityConfig].
 */
internal data class StabilityConfigBuilder(
    override val consent: CrashlyticsConfig
) : StabilityConfig {

    class Builder {

        private var crashlyticsConfig: CrashlyticsConfig? = null

        /**
         * An unset Crashlytics config falls back to its defaults (analytics logs off).
         */
        fun build(): StabilityConfig = StabilityConfigBuilder(
            consent = crashlyticsConfig ?: CrashlyticsConfig.createDefault()
        )

        fun setCrashlyticsConfig(crashlyticsConfig: CrashlyticsConfig) = apply {
            this.crashlyticsConfig = crashlyticsConfig
        }
    }
}
