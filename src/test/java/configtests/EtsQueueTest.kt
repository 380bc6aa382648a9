/*
 * Wires an EventDispatcher to an in-memory Room database, a fake collector client and fixed device
 * data, then checks how the queue reacts to send results. sendImmediate returns the client's code:
 * on 0 it deletes the row, and otherwise it keeps the row as a non-immediate one that getBatch
 * returns. sendBatch sends the stored non-immediate rows in one request and deletes them once
 * accepted.
 */
package configtests

import analytics.tracker.EtsTrackerModule
import analytics2.DeviceInfoProvider
import android.os.Bundle
import androidx.room.Room
import app.analytics.GsonEventMapper
import app.events2.EtsEvent
import app.events2.EventDispatcher
import com.google.gson.GsonBuilder
import com.lorrafen.analytics.ets.utils.BundleSerializer
import com.lorrafen.analytics.ets.db.EtsDatabase
import eventbatch.BatchCountControllerImpl
import eventbatch.BatchedEventRepository
import eventtracking.EventSenderImpl
import eventtracking.EventTrackingClient
import eventtracking.Request2
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The ETS queue on its Room database (hand-written EtsDatabase_Impl/EventDao_Impl): an immediate
 * event is sent alone and removed; one that fails stays and joins the next batch; a batch holds
 * only stored non-immediate events and is removed once accepted.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class EtsQueueTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own empty database, closed
     * in tearDown. Main-thread queries are allowed because the tests call the DAO directly on the
     * test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), EtsDatabase::class.java)
        .allowMainThreadQueries().build()
    private val sent = mutableListOf<Request2>()
    /**
     * The code every send returns; it is 0 unless a test changes it.
     */
    private var answer = 0

    // The collector's side of the code's sender: it records requests and answers with [answer].
    private val client = object : EventTrackingClient {
        // Differs from the device's adid; the batch carries the device's adid, as the batch test
        // checks.
        override val adid = "wifi"
        override val isServerAvailable = true
        override fun observeServerAvailability(): Observable<Boolean> = Observable.just(true)
        override fun observeConnectivity(): Observable<Boolean> = Observable.just(true)
        // Records the request first, then returns answer.
        override fun send(request: Request2): Int = answer.also { sent.add(request) }
    }
    private val device = object : DeviceInfoProvider {
        override val adid: String? = "adid-1"
        override val appVersionName = "1.0"
        override val appVersionRaw = "1.0.1"
        override val localeTag = "en-US"
        override val timeZoneOffset = "UTC+00:00"
        override val osName = "android"
        override val osVersion = "15"
    }
    private val dao = db.eventsDaoInternal()
    /**
     * The trampoline scheduler runs the batch counter's work on the calling thread, so counts are
     * current when each call returns.
     */
    private val queue = EventDispatcher(
        BatchedEventRepository(dao, BatchCountControllerImpl(dao, Schedulers.trampoline())),
        // as SdkInitializer builds it
        GsonEventMapper(GsonBuilder().registerTypeAdapter(Bundle::class.java, BundleSerializer()).create()),
        EventSenderImpl("app-1", device, client),
        EtsTrackerModule.instance
    )

    @After
    fun tearDown() = db.close()

    /**
     * Each event's Bundle holds its name under "k", and its timestamp is the current time.
     */
    private fun event(name: String, immediate: Boolean) =
        EtsEvent(name, Bundle().apply { putString("k", name) }, System.currentTimeMillis(), immediate)

    @Test
    fun immediateEventIsSentAloneAndRemovedOrKeptForTheBatchWhenRefused() {
        val first = queue.insert(event("now", immediate = true))
        assertEquals(0, queue.sendImmediate(first))
        assertEquals("now", (sent.single() as Request2.SingleEvent).event.name)
        // With answer 0 the row is gone once the event is sent.
        assertEquals(null, dao.getById(first))

        answer = 4
        val second = queue.insert(event("later", immediate = true))
        assertEquals(4, queue.sendImmediate(second))
        // With answer 4 the code is passed back and the row stays, now non-immediate, so the next
        // batch carries it.
        assertEquals(false, dao.getById(second)!!.isImmediate)
        assertEquals(listOf("later"), dao.getBatch(10).map { it.name })
    }

    @Test
    fun batchHoldsOnlyQueuedEventsAndIsRemovedOnceAccepted() {
        queue.insert(event("a", immediate = false))
        queue.insert(event("b", immediate = false))
        // c is immediate, so the batch sent below must leave it out.
        queue.insert(event("c", immediate = true))

        assertEquals(5, queue.sendBatch(10))
        val batch = sent.single() as Request2.BatchEvent
        assertEquals(setOf("a", "b"), batch.events.map { it.name }.toSet())
        assertEquals("adid-1", batch.adid)
        assertTrue(dao.getBatch(10).isEmpty())
        assertEquals(0L, dao.countNonImmediate())
        // nothing queued: no request
        assertEquals(5, queue.sendBatch(10))
        assertEquals(1, sent.size)
    }
}
