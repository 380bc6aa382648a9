/*
 * Implements all four event interfaces over one BatchEventStore. Events are mapped and inserted,
 * sent singly or in batches through EventSender, and deleted once a send returns 0. A failed
 * immediate send turns the event into a normal one so that later batches carry it. sendBatch
 * returns 5 when nothing is left to send.
 */
package app.events2

import androidx.annotation.WorkerThread
import app.analytics.EventMapper
import app.logging.TaggedLogger
import eventbatch.BatchEventStore
import eventtracking.EventSender
import io.reactivex.Observable

class EventDispatcher(
   private val dao: BatchEventStore,
   private val mapper: EventMapper,
   private val requestManager: EventSender,
   private val logger: TaggedLogger
) : EventStore, TimestampSender, EventQueue, BatchSender {

   @WorkerThread
   override fun sendImmediate(eventId: Long): Int {
      // Returns -1 both for an unknown id and for a non-immediate event, so the return value alone
      // cannot tell these cases apart.
      val event = dao.getById(eventId) ?: return -1
      if (!event.isImmediate) {
         logger.logSevere("triggerImmediateSend: Can't send non immediate event")
         return -1
      }

      // 0 means the event was sent
      val errorCode = requestManager.sendEvent(event)
      if (errorCode == 0) {
         dao.delete(event)
      } else {
         // Clearing the flag keeps the event stored for batch sending and stops further immediate
         // attempts on it.
         dao.update(event.copy(isImmediate = false))
      }
      return errorCode
   }

   @WorkerThread
   override fun sendBatch(batchSize: Int): Int {
      val events = dao.getBatch(batchSize)
      // An empty store returns 5 without calling the sender.
      if (events.isEmpty()) { return 5 }

      val errorCode = requestManager.sendBatch(events)
      // On a nonzero result the events stay stored and the error code is returned.
      if (errorCode == 0) {
         dao.deleteEvents(events)
      }

      // 5 when nothing is left to send, else the send result
      return if (errorCode == 0 && events.size < batchSize) {
         // For example, batchSize 50 with 20 events sent returns 5; if all 50 are sent it returns
         // 0, since more may remain.
         5
      } else {
         errorCode
      }
   }

   @WorkerThread
   override fun insert(event: EtsEvent): Long {
      val dbo = mapper.map(event)
      return dao.insert(dbo)
   }

   @WorkerThread
   override fun purge() {
      // Only the immediate flags are cleared; the events stay stored for batch sending.
      dao.clearImmediateFlags()
   }

   @WorkerThread
   override fun clear() {
      dao.deleteAll()
   }

   @WorkerThread
   override fun sendUpTo(timestamp: Long): Int {
      // Deletes stored events older than timestamp without sending them and returns what
      // deleteOlderThan reports.
      return dao.deleteOlderThan(timestamp)
   }

   override fun observeCount(): Observable<Long> {
      return dao.observeCount()
   }
}
