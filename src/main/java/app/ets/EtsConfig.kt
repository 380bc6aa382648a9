/*
 * Read-only settings for event batching and retention; the default factory builds a disabled
 * config that keeps the builder's other default values.
 */
package app.ets

interface EtsConfig {

    val isEnabled: Boolean
    val eventLifetimeDays: Int
    val batchTimeThresholdSeconds: Long
    val batchThresholdCount: Int

    companion object Defaults {
        fun createDefault(): EtsConfig = EtsConfigImpl.Builder()
            .setEnabled(false)
            .build()
    }
}
