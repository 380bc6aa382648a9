/*
 * Turns an integer progress code into a readable name: 0, 1 and 2 are named, and anything else
 * gives "unknown".
 */
package achievements

fun Int.stateName() : String {
    return when (this) {
        0 -> "IDLE"
        1 -> "IN_PROGRESS"
        2 -> "COMPLETE"
        else -> "unknown"
    }
}
