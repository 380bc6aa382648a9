package app.ads.testing

import app.testing.TestingConfig

/**
 * Takes each new testing config (logging, creative debugger and network test modes).
 */
internal interface TestingSettings {

    fun setConfig(value: TestingConfig)
}
