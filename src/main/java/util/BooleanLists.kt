package util

/**
 * True when every element is true; an empty list gives true.
 */
fun List<Boolean>.allTrue(): Boolean = all { it }
