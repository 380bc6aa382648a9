/*
 * Turns level character data into int arrays for the grid, throwing a plain Exception when the
 * input is null, empty or the wrong size.
 */
package app.difficulty

object LevelParser {

    @JvmStatic
    @Throws(Exception::class)
    fun parseDigits(levelData: CharArray?): IntArray {
        if (levelData != null && levelData.isNotEmpty()) {
            val digits = IntArray(levelData.size).apply { fill(0) }
            for (i in levelData.indices) {
                // Subtracting 48, the code of '0', maps '0'..'9' to 0..9, so "305" gives [3, 0,
                // 5].
                digits[i] = (levelData[i] - 48).code
            }
            return digits
        }
        throw Exception("Pars level to ints: wrong init data")
    }

    @JvmStatic
    @Throws(Exception::class)
    fun parseCages(levelData: CharArray?, gridSize: Int): IntArray {
        if (levelData != null && gridSize > 0 && levelData.isNotEmpty()) {
            var counter = 0
            val cageSum = (gridSize * gridSize).let { IntArray(it).apply { fill(0) } }
            for (i in levelData.indices) {
                val symbol = levelData[i]
                if (symbol == ',') {
                    counter++
                } else {
                    // Each comma moves to the next slot and each digit is appended in decimal; for
                    // example, gridSize 2 with "12,3,0,7" gives [12, 3, 0, 7] and counter 3.
                    cageSum[counter] = cageSum[counter] * 10 + symbol.code - 48
                }
            }
            // There must be exactly one number per cell; too few numbers throw here, while too
            // many commas fail earlier with an index exception.
            if (cageSum.size == counter + 1) {
                return cageSum
            }
            throw Exception("Pars level to ints: wrong parsed array size: ${cageSum.size} != ${counter + 1}")
        }
        throw Exception("Pars level to ints: wrong init data")
    }
}
