/*
 * Holds the promo setup: one PlacementConfig for main and one for rewarded campaigns, plus two
 * integer cache-error thresholds. Equality and hashing are written by hand over all four
 * properties, so configs built from equal parts compare equal and hash alike.
 */
package promo

class LanviTecConfig(
    val mainConfig: PlacementConfig,
    val rewardedConfig: PlacementConfig,
    val cacheErrorAnalyticsThreshold: Int,
    val cacheErrorSkipThreshold: Int
) {

    companion object Factory {

        /**
         * Two separate placements, each disabled with no campaigns, and both thresholds at zero;
         * any two defaults compare equal.
         */
        fun createDefault(): LanviTecConfig {
            return LanviTecConfig(
                PlacementConfig.createDefault(),
                PlacementConfig.createDefault(),
                0,
                0
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LanviTecConfig) return false

        if (mainConfig != other.mainConfig) return false
        if (rewardedConfig != other.rewardedConfig) return false
        if (cacheErrorAnalyticsThreshold != other.cacheErrorAnalyticsThreshold) return false
        if (cacheErrorSkipThreshold != other.cacheErrorSkipThreshold) return false

        return true
    }

    /**
     * Folds each property in with the usual 31 multiplier, in the same order equals checks them;
     * the thresholds enter as raw Int values.
     */
    override fun hashCode(): Int {
        var result = mainConfig.hashCode()
        result = 31 * result + rewardedConfig.hashCode()
        result = 31 * result + cacheErrorAnalyticsThreshold
        result = 31 * result + cacheErrorSkipThreshold
        return result
    }

    override fun toString(): String {
        return "LanviTecConfig(mainConfig=$mainConfig, rewardedConfig=$rewardedConfig, cacheErrorAnalyticsThreshold=$cacheErrorAnalyticsThreshold, cacheErrorSkipThreshold=$cacheErrorSkipThreshold)"
    }
}
