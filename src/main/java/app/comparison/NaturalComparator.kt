/*
 * Singleton comparator that uses each value's own compareTo; reversed() returns ReverseComparator
 * instead of building a wrapper.
 */
package app.comparison

object NaturalComparator : Comparator<Comparable<Any>> {
    override fun compare(first: Comparable<Any>, second: Comparable<Any>): Int {
        return first.compareTo(second)
    }

    override fun reversed(): Comparator<Comparable<Any>> {
        return ReverseComparator
    }
}
