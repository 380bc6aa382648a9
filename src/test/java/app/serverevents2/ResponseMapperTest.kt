package app.serverevents2

import app.analytics.dto.ServerEventsDto
import app.analytics.event.CustomEvent
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Server-side events: each answered event becomes an analytics event for the network it names;
 * one without a name or a network is dropped, and null params are kept as "null".
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class ResponseMapperTest {

    @Test
    fun eventsWithoutNameOrNetworkAreDroppedAndNullParamsKept() {
        val dto = Gson().fromJson(
            """{"events":[
                {"e":"srv_bonus","p":{"coins":"5","note":null},"n":"adjust"},
                {"e":"no_network","p":{}},
                {"p":{},"n":"ets"}
            ]}""",
            ServerEventsDto::class.java
        )

        val events = ResponseMapper().mapEvents(dto)

        val event = events.single() as CustomEvent
        assertEquals("srv_bonus", event.name)
        assertEquals(setOf("adjust"), event.services)
        assertEquals("5", event.data.getString("coins"))
        assertEquals("null", event.data.getString("note"))
    }
}
