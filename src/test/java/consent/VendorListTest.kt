/*
 * Checks when the vendor list is fetched and what is kept of it. In the EU, or anywhere after a
 * GDPR decision, the list is downloaded, filtered and cached. Outside the EU with no decision, the
 * load fails without a request.
 */
package consent

import consent.gdpr.ConsentStatus2
import consent.region.Region2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VendorListTest {
    private val wiring = ConsentWiring()

    @After
    fun tearDown() = wiring.close()

    @Test
    fun inTheEuTheListIsDownloadedCachedAndUnsupportedVendorsDropped() {
        // The served version is set before the region refresh, which gives the default wiring its
        // EU region.
        wiring.server.vendorListVersion = 3
        wiring.applies.refreshRegion().blockingGet()

        val list = wiring.vendorList.load().blockingGet()

        assertEquals(3, list.version)
        assertEquals((1..10).toList(), list.purposes.map { it.purposeId }.sorted())
        assertEquals(listOf(42), list.stacks.map { it.id })
        // Vendor 3 claims legitimate interest for purpose 1, which is not supported.
        assertEquals(listOf(1, 2), list.vendors.map { it.id }.sorted())
        assertTrue(wiring.vendorList.isCached)
        // The cache is a file in the app's files directory.
        assertTrue(File(wiring.context.filesDir, "vendor_list.json").exists())
    }

    @Test
    fun outsideTheEuWithoutAGdprDecisionNothingIsFetched() {
        wiring.applies.setRegion(Region2.OTHER)

        val result = runCatching { wiring.vendorList.load().blockingGet() }

        assertTrue(result.isFailure)
        // The server's request log shows the list was never asked for.
        assertTrue(wiring.server.requests.none { it.endsWith("/vendor_list") })
    }

    @Test
    fun aGdprDecisionFetchesTheListOutsideTheEu() {
        wiring.applies.setRegion(Region2.OTHER)
        // A rejection counts as a decision too.
        wiring.gdpr.set(ConsentStatus2.REJECTED)

        assertEquals(2, wiring.vendorList.load().blockingGet().vendors.size)
    }
}
