package app.config2

import ss.r_2

interface ConfigProvider {
    /**
     * Reports whether the start message is enabled in the current config.
     */
    fun isEnabled(): Boolean

    val configFlow: r_2<ExternalConfig>
}
