/*
 * Names the ad formats by lower-case string and parses strings back to them, falling back to
 * BANNER.
 */
package ads

import app.ads.log.EasyAdsBaseLogger

enum class AdType(val value: String) {
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    REWARDED("rewarded");

    override fun toString(): String {
        return value
    }

    companion object {
        /**
         * The match is exact and case-sensitive: "rewarded" gives REWARDED, while "Rewarded", an
         * unknown string or null logs a warning and returns BANNER.
         */
        fun fromValue(value: String?): AdType {
            val type = values().find { it.value == value }
            if (type == null) {
                EasyAdsBaseLogger.warning("Can't get AdType from string: $value")
                return BANNER
            }
            return type
        }
    }
}
