package difficulty2

import app.difficulty.Complexity

/**
 * Configuration of different games complexity distribution.
 */
interface DistributionSource {

    /**
     * Returns complexity distribution for game with certain complexity.
     */
    fun distributionFor(complexity: Complexity): Map<Int, Int>

    companion object Factory {

        /**
         * Creates default complexity distributions.
         */
        fun createDefault(): DistributionSource {
            // Every complexity maps to an empty distribution, so callers get an empty map rather
            // than null until real data is supplied.
            return ComplexityDistributionsImpl(
                    easyDistribution = emptyMap(),
                    mediumDistribution = emptyMap(),
                    hardDistribution = emptyMap(),
                    expertDistribution = emptyMap(),
                    fastDistribution = emptyMap(),
                    giantDistribution = emptyMap()
            )
        }

    }

}
