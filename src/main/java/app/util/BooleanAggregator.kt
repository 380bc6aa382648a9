/*
 * Yields false for empty or all-false input, true if all are true, and null if the values are
 * mixed.
 */
package app.util

fun Collection<Boolean>.commonValue(): Boolean? = when {
    this.isEmpty() -> false
    this.none { it } -> false
    this.all { it } -> true
    else -> null
}
