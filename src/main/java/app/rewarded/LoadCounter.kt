/*
 * Declares storage for an integer count that is read and written as a whole value.
 */
package app.rewarded

interface LoadCounter {
    fun getLoadCount(): Int
    fun setLoadCount(value: Int)
}
