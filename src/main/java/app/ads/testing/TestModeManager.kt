/*
 * Applies a testing configuration to the logger level, the AppLovin creative debugger and each ad
 * network fragment. The initial config is applied in init because the observable delegate fires
 * only on later assignments. setConfig reapplies the config only when the new one differs by
 * equals.
 */
package app.ads.testing

import adapter.applovin.AppLovinRegistry
import app.ads.log.EasyAdsLogger
import app.fragmentation.AdSettings2
import app.testing.TestingConfig
import java.util.logging.Level
import kotlin.properties.Delegates

internal class TestModeManager(
    initialConfig: TestingConfig,
    private val adNetworkFragments: List<AdSettings2>
) : TestingSettings {

    private var appliedConfig: TestingConfig by Delegates.observable(initialConfig) { _, oldConfig, newConfig ->
        if (oldConfig != newConfig) applyTestingConfig(newConfig)
    }

    init {
        applyTestingConfig(initialConfig)
    }

    override fun setConfig(value: TestingConfig) {
        appliedConfig = value
    }

    private fun applyTestingConfig(testingConfig: TestingConfig) {
        // A null isEnabled leaves every setting as it was.
        testingConfig.isEnabled?.let { enabled ->
            EasyAdsLogger.setLevel(if (enabled) Level.ALL else Level.OFF)
            AppLovinRegistry.isCreativeDebuggerEnabled = enabled
            // Each fragment is toggled inside its own runCatching, so a failure is logged and the
            // remaining fragments still run. Fragments without enableTesting are skipped.
            adNetworkFragments.forEach { fragment ->
                runCatching { fragment.enableTesting?.invoke(enabled) }
                    .onFailure { EasyAdsLogger.logSevere("Unable to change test mode for ${fragment.adNetwork}", it) }
            }
        }
    }

}
