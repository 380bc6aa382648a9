/*
 * Parses event-table CSV into routing records and checks which cells set each record's services
 * and flags. The rows helper skips the text's first line and names the columns by the EventColumn
 * constants in their declared order, so the CSV columns must follow that order. Each mapped record
 * is keyed by its EVENT_NAME cell.
 */
package configtests

import analytics.eventconfig.EventColumn
import analytics.eventconfig.EventInfoMapper
import org.apache.commons.csv.CSVFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.StringReader

/**
 * The routing table: each CSV row names the services an event goes to and whether it is a GDPR
 * (sent before consent) or immediate event; only an exact "1" sets a flag.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class EventRoutingTableTest {

    // the CSV form EventInfoConfig.parseConfig reads
    private fun rows(csv: String) =
        CSVFormat.DEFAULT.withDelimiter(',').withFirstRecordAsHeader().withHeader(EventColumn::class.java)
            .parse(StringReader(csv)).associate { it.get(EventColumn.EVENT_NAME) to EventInfoMapper.mapRecord(it) }

    @Test
    fun rowFlagsChooseTheServicesAndOnlyAnExactOneCounts() {
        // Row b holds a near-miss for each flag. GDPR is "true", ADJUST is "1 " with a trailing
        // space (the default CSV format does not trim), FACEBOOK is "yes", FIREBASE is empty and
        // IMMEDIATE is "2", and none of them count.
        val table = rows(
            "EVENT_NAME,GDPR,ADJUST_TOKEN,ADJUST,FACEBOOK,FIREBASE,ETS,IMMEDIATE\n" +
                "a,0,tok,1,0,1,0,1\n" +
                "b,true, 1,1 ,yes,,0,2\n"
        )
        val a = table.getValue("a")
        assertEquals(setOf("adjust", "firebase"), a.services)
        assertEquals("tok", a.adjustToken)
        assertTrue(a.isImmediate)
        assertFalse(a.isGdprEvent)

        val b = table.getValue("b")
        assertTrue(b.services.isEmpty())
        assertFalse(b.isGdprEvent)
        assertFalse(b.isImmediate)
    }

    @Test
    fun shippedTableRoutesConsentEventsBeforeConsentAndGameEventsAfter() {
        // Reads the table packed in the app's assets, so this test follows that file's contents.
        val csv = RuntimeEnvironment.getApplication().assets.open("sdk/analytics_events.csv").reader().readText()
        val table = rows(csv)

        assertTrue(table.getValue("gdpr_terms_accepted").isGdprEvent)
        val start = table.getValue("g_start_easy")
        assertFalse(start.isGdprEvent)
        assertEquals(setOf("firebase", "ets"), start.services)
    }
}
