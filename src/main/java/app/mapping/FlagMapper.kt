package app.mapping

import ads.config2.AdsConfigDto
import app.testing.TestingConfig
import app.testing.TestingConfigImpl

class FlagMapper {

    /**
     * A missing config or any enabled flag other than 1 or 0 leaves isEnabled null.
     */
    fun map(dto: AdsConfigDto?): TestingConfig {
        val flag = dto?.testingConfig?.isEnabled
        return TestingConfigImpl(
            isEnabled = when (flag) {
                1 -> true
                0 -> false
                else -> null
            }
        )
    }
}
