/*
 * Checks ConsentAds.isNetworkEnabled against limit ad tracking, CCPA do-not-sell, GDPR status, the
 * two partner maps and region. Each case starts from the ads helper's defaults and changes only
 * the inputs under test.
 */
package consent

import app.ccpa.DoNotSellStatus
import app.consent.ConsentAds
import consent.gdpr.ConsentStatus2
import consent.region.Region2
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ConsentAdsTest {

    /**
     * The defaults describe an EU user under GDPR who accepted, with tracking not limited and CCPA
     * not applying.
     */
    private fun ads(
        lat: Boolean = false,
        region: Region2 = Region2.EU,
        ccpaApplies: Boolean = false,
        doNotSell: DoNotSellStatus = DoNotSellStatus.UNKNOWN,
        gdprApplies: Boolean = true,
        gdpr: ConsentStatus2 = ConsentStatus2.ACCEPTED,
        bool: Map<String, Boolean> = emptyMap(),
        iab: Map<String, Boolean> = emptyMap()
    ) = ConsentAds(lat, region, ccpaApplies, doNotSell, null, gdprApplies, gdpr, null, bool, iab)

    @Test
    fun rejectedGdprTurnsEveryNetworkOff() {
        val consent = ads(gdpr = ConsentStatus2.REJECTED, bool = mapOf("admob" to true), iab = mapOf("max" to true))
        assertFalse(consent.isNetworkEnabled("admob"))
        assertFalse(consent.isNetworkEnabled("max"))
    }

    @Test
    fun underGdprThePartnerMapsDecideAndUnknownNamesAreOff() {
        // admob is false in the first map and true in the second, and it comes out off, so a false
        // entry in the first map wins.
        val consent = ads(bool = mapOf("admob" to false), iab = mapOf("admob" to true, "max" to true))
        assertFalse(consent.isNetworkEnabled("admob"))
        assertTrue(consent.isNetworkEnabled("max"))
        assertFalse(consent.isNetworkEnabled("unity"))
    }

    @Test
    fun latCcpaAndRegionRules() {
        assertFalse(ads(lat = true, bool = mapOf("admob" to true)).isNetworkEnabled("admob"))
        assertFalse(ads(ccpaApplies = true, doNotSell = DoNotSellStatus.REJECTED).isNetworkEnabled("admob"))
        // When CCPA applies, an accepted do-not-sell status turns admob on even with GDPR
        // rejected.
        assertTrue(ads(ccpaApplies = true, doNotSell = DoNotSellStatus.ACCEPTED, gdpr = ConsentStatus2.REJECTED).isNetworkEnabled("admob"))
        assertTrue(ads(region = Region2.OTHER, gdprApplies = false).isNetworkEnabled("admob"))
        assertFalse(ads(region = Region2.UNKNOWN, gdprApplies = false).isNetworkEnabled("admob"))
    }
}
