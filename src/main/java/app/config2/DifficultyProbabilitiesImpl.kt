/*
 * Value holder for the four difficulty numbers, compared and hashed by all four fields.
 */
package app.config2

import java.util.Locale

class DifficultyProbabilitiesImpl(
    override val easy: Int,
    override val medium: Int,
    override val hard: Int,
    override val expert: Int) : DifficultyProbabilities {

    override fun toString(): String {
        // Locale.US keeps digit formatting fixed whatever the device locale, so values 50, 30, 15,
        // 5 print as "(50, 30, 15, 5)".
        return String.format(Locale.US, "(%d, %d, %d, %d)", easy, medium, hard, expert)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only another DifficultyProbabilitiesImpl can be equal, not other implementations of the
        // interface.
        if (other !is DifficultyProbabilitiesImpl) return false
        if (easy != other.easy) return false
        if (medium != other.medium) return false
        if (hard != other.hard) return false
        return expert == other.expert
    }

    override fun hashCode(): Int {
        var result = easy
        result = 31 * result + medium
        result = 31 * result + hard
        result = 31 * result + expert
        return result
    }
}
