package consent

import activity.lifecycle.ActivityProvider
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import app.consent.ConsentManager
import app.consent.ConsentManager2
import app.consent.gdpr.GdprActions
import app.consent.utils.ResourceStringProvider
import app.consent4.ConsentNavigator
import app.gdpr2.GdprTracker
import app.services.AppServices
import com.lorrafen.consent2.ui.consentrequest.ConsentRequestViewModel
import consent.gdpr.ConsentStatus2
import consent2.ConsentScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tracking.consent.ConsentStatus

/**
 * The first-launch flow: the controller ConsentModule builds, driven by the request pages.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ConsentFlowTest {
    private lateinit var wiring: ConsentWiring
    private val pages = mutableListOf<ConsentScreen>()
    private var closed = false

    private val navigator = object : ConsentNavigator {
        override fun goBack() {}
        override fun openWebPage(title: String, url: String) {}
        override fun close() { closed = true }
        override fun openPage(screen: ConsentScreen) { pages.add(screen) }
    }

    private val tracker = object : GdprActions {
        override fun accept() {}
        override fun acceptTerms() {}
        override fun trackLinkClick(url: String, screenName: String) {}
    }

    @After
    fun tearDown() = wiring.close()

    private fun controller(region: Int): ConsentManager2 {
        wiring = ConsentWiring(region)
        AppServices.getInstance(wiring.context)
        return ConsentManager2(
            settings = wiring.settings.consent,
            logger = object : GdprTracker {
                override fun onAppliesChanged() {}
                override fun onLatStateChanged() {}
                override fun onScreensClosed() {}
            },
            identification = wiring.adIds,
            easyManager = wiring.easy,
            gdprManager = wiring.gdpr,
            ccpaManager = wiring.ccpa,
            appliesProvider = wiring.applies,
            latProvider = wiring.lat,
            sessionTracker = wiring.sessions,
            activityTracker = AppServices.provideStorage(),
            consent = ConsentManager.getInstance(wiring.context),
            connectionManager = wiring.http
        )
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun inTheEuTermsThenAdsAreAskedAndAcceptingBothCompletesTheFlow() {
        val controller = controller(region = 1)
        val events = controller.getConsentEvents().test()
        val page = ConsentRequestViewModel(navigator, controller, tracker, ResourceStringProvider(wiring.context), SavedStateHandle())

        controller.start().blockingAwait()
        idle()
        assertEquals(ConsentScreen.TermsScreen, page.screen.value)

        page.onPositiveAction()
        idle()
        assertEquals(ConsentStatus.ACCEPTED, wiring.easy.state)
        assertEquals(ConsentScreen.AdsScreen, page.screen.value)
        events.assertNotComplete()

        page.onPositiveAction()
        idle()
        assertEquals(ConsentStatus2.ACCEPTED, wiring.gdpr.state)
        events.assertComplete()
        assertEquals(true, closed)
    }

    @Test
    fun outsideTheEuTheFlowCompletesAfterTheTerms() {
        val controller = controller(region = 0)
        val events = controller.getConsentEvents().test()
        val page = ConsentRequestViewModel(navigator, controller, tracker, ResourceStringProvider(wiring.context), SavedStateHandle())

        controller.start().blockingAwait()
        idle()
        page.onPositiveAction()
        idle()

        assertEquals(listOf(ConsentScreen.TermsScreen), pages)
        assertEquals(ConsentStatus2.UNKNOWN, wiring.gdpr.state)
        events.assertComplete()
    }
}
