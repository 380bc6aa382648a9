/*
 * Counts impressions and holds the BidParams they are tied to.
 */
package impression



interface ImpressionCounter {
    fun reset()

    val count: Int

    fun increment()
    val id: BidParams
}
