/*
 * Names the ad providers by display string and parses strings back to them, falling back to
 * MEDIATOR.
 */
package ads

import app.ads.log.EasyAdsLogger

enum class AdProvider(val value: String) {
    MEDIATOR("Mediator"),
    DALVAVEL("DalvaVel");

    override fun toString(): String {
        return value
    }

    companion object {
        /**
         * Case-sensitive match on value: "DalvaVel" gives DALVAVEL, while "dalvavel" or null logs
         * a warning and returns MEDIATOR, so callers never get null.
         */
        fun fromValue(value: String?): AdProvider {
            val provider = values().find { it.value == value }
            if (provider == null) {
                EasyAdsLogger.warning("Can't get AdProvider from string: $value")
                return MEDIATOR
            }
            return provider
        }
    }
}
