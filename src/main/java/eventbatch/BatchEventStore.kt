package eventbatch

import ss.r_2

/**
 * Adds a stream of the pending batch count on top of EventDao.
 */
interface BatchEventStore : EventDao {
    fun observeCount(): r_2<Long>
}
