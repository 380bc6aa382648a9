/*
 * Holds one Int-to-Int distribution map per Complexity and returns the matching map as it was
 * passed in, without copying.
 */
package difficulty2

import app.difficulty.Complexity

internal class ComplexityDistributionsImpl(
        val easyDistribution: Map<Int, Int>,
        val mediumDistribution: Map<Int, Int>,
        val hardDistribution: Map<Int, Int>,
        val expertDistribution: Map<Int, Int>,
        val fastDistribution: Map<Int, Int>,
        val giantDistribution: Map<Int, Int>
) : DistributionSource {

    override fun distributionFor(complexity: Complexity): Map<Int, Int> {
        // The when has no else branch, so a new Complexity constant stops compilation here until
        // it gets its own map.
        return when (complexity) {
            Complexity.EASY -> easyDistribution
            Complexity.MEDIUM -> mediumDistribution
            Complexity.HARD -> hardDistribution
            Complexity.EXPERT -> expertDistribution
            Complexity.FAST -> fastDistribution
            Complexity.GIANT -> giantDistribution
        }
    }

}
