package app.difficulty

import app.analytics3.Logger2
import app.config2.DifficultyProbabilities
import app.season.StatsComplexity
import java.util.Random

object DcComplexityPicker {

    private val random = Random()

    /**
     * Возвращает случайную сложность, используя переданный набор вероятностей.
     * @return значение сложности.
     */
    @JvmStatic
    fun pickComplexityFromSet(probabilitySet: DifficultyProbabilities): Complexity {
        // Running totals: weights 40, 30, 20, 10 give bounds 40, 70, 90, 100.
        val easy = probabilitySet.easy // простые игры
        val medium = easy + probabilitySet.medium // средние игры
        val hard = medium + probabilitySet.hard // сложные игры
        val expert = hard + probabilitySet.expert // очень сложные игры

        // nextInt needs a positive bound, so the weights must sum to more than 0.
        val key = random.nextInt(expert)

        return if (key < easy) Complexity.EASY else if (key < medium) Complexity.MEDIUM else if (key < hard) Complexity.HARD else if (key < expert) Complexity.EXPERT else Complexity.EASY
    }

    /**
     * Возвращает случайную сложность, используя переданный набор вероятностей.
     * @return значение сложности.
     */
    fun pickComplexityWeighted(probabilitySet: DifficultyProbabilities): Complexity {
        val sum = probabilitySet.easy + probabilitySet.medium + probabilitySet.hard + probabilitySet.expert
        // A sum under 100 is only logged. The pick still uses the actual sum, and a sum of 0 or
        // less makes nextInt throw.
        if (sum < 100) {
            Logger2.log("Wrong probabilitySet = (${probabilitySet.easy}, ${probabilitySet.medium}, ${probabilitySet.hard}, ${probabilitySet.expert})")
        }
        val key = random.nextInt(sum)

        // With weights 40, 30, 20, 10: key 0..39 gives EASY, 40..69 MEDIUM, 70..89 HARD, 90..99
        // EXPERT.
        return if (key < probabilitySet.easy) Complexity.EASY else if (key < probabilitySet.easy + probabilitySet.medium) Complexity.MEDIUM else if (key < probabilitySet.easy + probabilitySet.medium + probabilitySet.hard) Complexity.HARD else Complexity.EXPERT
    }

    /**
     * Compute the difficulty by the minimal games count and complexity statistic
     * @param difficultyThreshold - percentage of difference in quantity of completed games between levels, which user can play (в процентах)
     * @param minimumGamesCount - how much min games do user have to win before the next level(complexity) available
     */
    @JvmStatic
    fun computeDifficultyDefaultTwo(
        difficultyThreshold: Int,
        minimumGamesCount: Int,
        statsComplexity: List<StatsComplexity>,
    ): Int {
        // Falls back to level 2 while too few games are completed.
        return computeDifficulty(2, difficultyThreshold, minimumGamesCount, statsComplexity)
    }

    fun computeDifficultyDefaultOne(
        difficultyThreshold: Int,
        minimumGamesCount: Int,
        statsComplexity: List<StatsComplexity>,
    ): Int {
        // Falls back to level 1 while too few games are completed.
        return computeDifficulty(1, difficultyThreshold, minimumGamesCount, statsComplexity)
    }

    @JvmStatic
    fun computeDifficulty(
        defaultDifficulty: Int,
        difficultyThreshold: Int,
        minimumGamesCount: Int,
        statsComplexity: List<StatsComplexity>,
    ): Int {
        // The result is a 1-based level number, index + 1.
        var result = defaultDifficulty
        val complexityCount = Complexity.values().size
        val complexityCompleteCount = IntArray(complexityCount)
        var complexityCompleteCountSum = 0
        var maxComplexityIndex = 0
        for (statsComplexity in statsComplexity) {
            val complexity = statsComplexity.complexity
            // FAST and GIANT are left out of the level ladder.
            if (Complexity.FAST == complexity || Complexity.GIANT == complexity) {
                continue
            }
            // The slot is ordinal - 1, which relies on the counted complexities having ordinals
            // from 1 up.
            val index = complexity.ordinal - 1
            complexityCompleteCount[index] = statsComplexity.gamesComplete
            complexityCompleteCountSum += complexityCompleteCount[index]

            // Find level with max completed count
            if (complexityCompleteCount[maxComplexityIndex] < complexityCompleteCount[index]) {
                // The strict comparison above keeps the lowest of equally high levels.
                maxComplexityIndex = index
            }
        }
        // Below minimumGamesCount in total, the default is returned whatever the spread.
        if (complexityCompleteCountSum < minimumGamesCount) {
            return result
        }
        result = maxComplexityIndex + 1
        // Each later level completed at least threshold percent as often as the top one raises the
        // result, and the highest such level wins. With threshold 50 and counts 10, 6, 2, 0, the
        // top is level 1; 6 >= 5 lifts it to 2, while 2 and 0 do not, so the result is 2.
        for (i in maxComplexityIndex + 1 until complexityCount) {
            // The division is done in Double, so 10 * 55 / 100 compares against 5.5, not 5.
            if (complexityCompleteCount[i] >= complexityCompleteCount[maxComplexityIndex] * difficultyThreshold / 100.toDouble()) {
                result = i + 1
            }
        }
        return result
    }
}
