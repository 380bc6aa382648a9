/*
 * Immutable config built through a mutable Builder whose flag starts false, so build() without a
 * setter call yields logs disabled.
 */
package crashlytics

internal data class CrashlyticsConfigImpl(
    override val isAnalyticsLogsEnabled: Boolean
) : CrashlyticsConfig {

    class Builder {

        private var analyticsLogsEnabled: Boolean = false

        /**
         * Returns the same Builder so that calls can chain, for example
         * Builder().setAnalyticsLogsEnabled(true).build().
         */
        fun setAnalyticsLogsEnabled(
            isAnalyticsLogsEnabled: Boolean
        ): Builder = apply {
            this.analyticsLogsEnabled = isAnalyticsLogsEnabled
        }

        fun build(): CrashlyticsConfig =
            CrashlyticsConfigImpl(analyticsLogsEnabled)
    }
}
