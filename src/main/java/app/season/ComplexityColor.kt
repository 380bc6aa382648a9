/*
 * Pairs a Complexity with its ColorPair as a value object: equals and hashCode compare both
 * fields, so two instances built from equal parts match in sets and map keys.
 */
package app.season

import app.difficulty.Complexity

class ComplexityColor(
    val complexity: Complexity,
    val colors: ColorPair,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ComplexityColor) return false

        if (complexity != other.complexity) return false
        if (colors != other.colors) return false

        return true
    }

    override fun hashCode(): Int {
        var result = complexity.hashCode()
        result = 31 * result + colors.hashCode()
        return result
    }

    override fun toString(): String {
        return "ComplexityColor(complexity=$complexity, colors=$colors)"
    }
}
