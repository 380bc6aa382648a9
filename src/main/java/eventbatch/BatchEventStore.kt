/*
 * Event storage that also offers a live stream of the event count.
 */
package eventbatch

import io.reactivex.Observable

interface BatchEventStore : EventDao {
    fun observeCount(): Observable<Long>
}
