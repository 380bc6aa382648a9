/*
 * Checks where AppliesProviderImpl gets its region: from the local consent server's headers or,
 * when the request fails, from the stored manual choice.
 */
package consent

import consent.region.Region2
import consent.region.RegionSource
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RegionTest {
    /**
     * Region code 2 is the US_CA answer.
     */
    private val wiring = ConsentWiring(region = 2)

    @After
    fun tearDown() = wiring.close()

    @Test
    fun regionAndVendorListVersionComeFromTheServerHeaders() {
        // Set before the refresh so the response carries version 7.
        wiring.server.vendorListVersion = 7

        assertEquals(Region2.US_CA, wiring.applies.refreshRegion().blockingGet())
        assertEquals(RegionSource.SERVER, wiring.applies.regionSource)
        assertEquals(7, wiring.applies.gdprVendorListVersion)
        // Preference changes reach their observers on the main thread.
        shadowOf(Looper.getMainLooper()).idle()
        // CCPA applies only in US_CA.
        assertEquals(true, wiring.ccpa.isConsentRequired())
    }

    @Test
    fun failedRequestKeepsTheStoredRegion() {
        // A manual region is stored and the server is stopped, so the refresh below fails and
        // returns the stored value instead of an error.
        wiring.applies.setRegion(Region2.OTHER)
        wiring.server.stop()

        assertEquals(Region2.OTHER, wiring.applies.refreshRegion().blockingGet())
        assertEquals(RegionSource.MANUAL, wiring.applies.regionSource)
    }
}
