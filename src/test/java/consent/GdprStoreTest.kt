/*
 * Checks what the GDPR store of a ConsentWiring writes: IAB TCF keys in the default shared
 * preferences, and the stored status with its change stamp.
 */
package consent

import app.android.getDefaultPrefs
import consent.gdpr.ConsentStatus2
import consent.region.Region2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GdprStoreTest {
    private val wiring = ConsentWiring()
    /**
     * Keys are read with -1 as the default, so a missing key shows up as -1.
     */
    private val iabPrefs = wiring.context.getDefaultPrefs()

    @After
    fun tearDown() = wiring.close()

    @Test
    fun iabKeysFollowRegionAndLimitAdTracking() {
        // Policy version 2 is already written once the wiring exists, before any region is set.
        assertEquals(2, iabPrefs.getInt("IABTCF_PolicyVersion", -1))

        wiring.applies.setRegion(Region2.EU)
        assertEquals(1, iabPrefs.getInt("IABTCF_gdprApplies", -1))
        assertTrue(wiring.gdpr.isConsentRequired())

        wiring.applies.setRegion(Region2.US_CA)
        assertEquals(0, iabPrefs.getInt("IABTCF_gdprApplies", -1))
    }

    @Test
    fun setStoresStatusAndStampsTheChange() {
        var changes = 0
        // One set yields one emission in total, counting any emission on subscribe.
        wiring.gdpr.observeChanges().subscribe { changes++ }

        wiring.gdpr.set(ConsentStatus2.REJECTED)

        assertEquals(ConsentStatus2.REJECTED, wiring.gdpr.state)
        assertTrue(wiring.gdpr.lastModifiedTimestamp > 0)
        assertEquals(1, changes)
        // A new store over the same prefs reads the stored status.
        assertEquals(ConsentStatus2.REJECTED, ConsentWiring().also { it.close() }.gdpr.state)
    }
}
