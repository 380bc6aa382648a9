/*
 * Checks that ConsentMigrator, watching the GDPR store of a ConsentWiring, completes an acceptance
 * that lacks vendor state from the downloaded vendor list. The migrator gets the trampoline
 * scheduler, but the result still arrives on another thread, so the test polls for it.
 */
package consent

import app.ads.partners.DefaultAdsPartnerListStateUpdater
import app.consent.model.DefaultVendorListStateResolver
import consent.gdpr.ConsentMigrator
import consent.gdpr.ConsentStatus2
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ConsentMigratorTest {
    private val wiring = ConsentWiring()

    @After
    fun tearDown() = wiring.close()

    @Test
    fun acceptingWithoutVendorStateAcceptsEveryVendorOfTheDownloadedList() {
        // The region is fetched first; the wiring defaults to code 1, the EU answer.
        wiring.applies.refreshRegion().blockingGet()
        // Not kept: the test relies on what the constructor sets up to react to the set below.
        ConsentMigrator(
            wiring.gdpr,
            DefaultVendorListStateResolver.instance,
            DefaultAdsPartnerListStateUpdater.instance,
            Schedulers.trampoline()
        )

        // What the ads page stores: accepted, without vendor bits.
        wiring.gdpr.set(ConsentStatus2.ACCEPTED)

        // The list downloads on an io thread.
        val deadline = System.currentTimeMillis() + 5000
        // Checks every 20 ms, for up to 5 s, until vendor state appears.
        while (wiring.gdpr.vendorListStateInfo == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        val state = wiring.gdpr.vendorListStateInfo
        assertNotNull(state)
        state!!
        assertEquals(ConsentStatus2.ACCEPTED, wiring.gdpr.state)
        assertTrue((1..10).all { state.purposes[it] })
        // Vendors 1 and 2 are the ones the downloaded list keeps.
        assertTrue(state.vendors[1] && state.vendors[2])
    }
}
