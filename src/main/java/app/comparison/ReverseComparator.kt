/*
 * Singleton comparator that swaps its arguments to invert natural order; reversed() returns
 * NaturalComparator, so repeated reversal allocates nothing.
 */
package app.comparison

object ReverseComparator : Comparator<Comparable<Any>> {
    override fun compare(first: Comparable<Any>, second: Comparable<Any>): Int {
        return second.compareTo(first)
    }

    override fun reversed(): Comparator<Comparable<Any>> {
        return NaturalComparator
    }
}
