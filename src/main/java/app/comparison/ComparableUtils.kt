/*
 * Offers null-tolerant comparison and exposes the two shared comparator singletons, unchecked-cast
 * to the caller's element type.
 */
package app.comparison

// Nulls sort before any non-null value.
fun <T : Comparable<*>> compareSafe(a: T?, b: T?): Int {
    // The identity check also makes two nulls compare equal, returning 0.
    if (a === b) return 0
    if (a == null) return -1
    if (b == null) return 1
    @Suppress("UNCHECKED_CAST")
    return (a as Comparable<Any>).compareTo(b)
}

@Suppress("UNCHECKED_CAST")
fun <T : Comparable<T>> naturalOrder(): Comparator<T> {
    return NaturalComparator as Comparator<T>
}

@Suppress("UNCHECKED_CAST")
fun <T : Comparable<T>> reverseOrder(): Comparator<T> {
    return ReverseComparator as Comparator<T>
}
