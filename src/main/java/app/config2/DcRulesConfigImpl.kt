/*
 * Serves difficulty rules from a map of probability sets keyed by player level as text, plus two
 * fixed numbers. Equality and hashing cover all three fields, so two configs compare by value.
 */
package app.config2

class DcRulesConfigImpl(
    val probabilitySets: Map<String, DifficultyProbabilities>,
    private val biggestDifficulty: Int,
    private val standardGameNumber: Int
) : DcRules {

    override fun getProbabilitySet(playerLevel: Int): DifficultyProbabilities {
        // The level is looked up as its decimal string, so level 7 reads key "7"; a missing key
        // yields DifficultyProbabilities.createDefault().
        return probabilitySets[playerLevel.toString()] ?: DifficultyProbabilities.createDefault()
    }

    override fun getBiggestDifficulty(): Int {
        return biggestDifficulty
    }

    override fun getStandardGameNumber(): Int {
        return standardGameNumber
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DcRulesConfigImpl) return false

        if (probabilitySets != other.probabilitySets) return false
        if (biggestDifficulty != other.biggestDifficulty) return false
        if (standardGameNumber != other.standardGameNumber) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same 31-multiplier chain over the fields that equals compares, so equal configs
        // always hash alike.
        var result = probabilitySets.hashCode()
        result = 31 * result + biggestDifficulty
        result = 31 * result + standardGameNumber
        return result
    }

    override fun toString(): String {
        return "DcRulesConfigImpl(probabilitySets=$probabilitySets, biggestDifficulty=$biggestDifficulty, standardGameNumber=$standardGameNumber)"
    }
}
