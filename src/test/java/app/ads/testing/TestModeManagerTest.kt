package app.ads.testing

import adapter.applovin.AppLovinRegistry
import app.consent.AdsConsent
import app.fragmentation.AdSettings2
import app.testing.TestingConfigImpl
import com.lorrafen.ads.AdNetwork
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The remote "testing" switch turns every network's test mode and the MAX creative debugger on
 * and off; one failing network does not stop the rest.
 */
class TestModeManagerTest {

    private class Network(override val adNetwork: AdNetwork, private val fails: Boolean = false) : AdSettings2 {
        val switches = mutableListOf<Boolean>()
        override val enableTesting: (Boolean) -> Unit = { enabled ->
            if (fails) error("no test mode")
            switches += enabled
        }
        override val boolConsentConsumer: ((Boolean) -> Unit)? = null
        override val iabConsentConsumer: ((AdsConsent) -> Unit)? = null
    }

    @Test
    fun switchReachesEveryNetworkPastAFailingOneAndOnlyOnChange() {
        val failing = Network(AdNetwork.UNITY, fails = true)
        val admob = Network(AdNetwork.ADMOB)
        val manager = TestModeManager(TestingConfigImpl(true), listOf(failing, admob))
        assertTrue(AppLovinRegistry.isCreativeDebuggerEnabled)

        manager.setConfig(TestingConfigImpl(true))
        manager.setConfig(TestingConfigImpl(false))
        // An unset switch leaves everything as it is.
        manager.setConfig(TestingConfigImpl(null))

        assertEquals(listOf(true, false), admob.switches)
        assertFalse(AppLovinRegistry.isCreativeDebuggerEnabled)
    }
}
