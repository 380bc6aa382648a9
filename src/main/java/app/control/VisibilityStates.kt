/*
 * Source-only marker for visibility codes; stateName turns 1, 2 and 3 into labels.
 */
package app.control

@Retention(AnnotationRetention.SOURCE)
internal annotation class VisibilityStates {
    companion object {
        fun stateName(state: Int) = when (state) {
            1 -> "NOT_SHOWN"
            2 -> "SHOWN"
            3 -> "CLOSED"
            else -> "Not Implemented!"
        }
    }
}
