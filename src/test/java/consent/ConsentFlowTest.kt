/*
 * Builds a ConsentManager2 over a fresh ConsentWiring and drives it through
 * ConsentRequestViewModel and PurposesViewModel as a user would. The region code given to
 * controller() chooses the region the local consent server answers with: 1 leads through terms and
 * ads, and 0 through terms only. Each flow test subscribes to the consent events before start(),
 * starts the controller and idles the main looper so posted page updates land. It then presses the
 * page's positive action and checks the stores. The navigator only records opened pages and
 * whether it was closed, and its other callbacks do nothing.
 */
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
import app.consent11.ConsentRouter
import app.consent9.ConsentActions
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.lorrafen.consent2.ui.adpreferences.purposes.PurposesViewModel
import consent.adprefs.DefaultAdPrefsItemMapper
import consent.adprefs.PurposeGroupItemData
import consent.adprefs.PurposeItemData
import consent.navigation.ConsentFlow
import consent.navigation.ScreenGroup
import org.junit.Assert.assertNotNull
import testsupport.idleMainLooperUntil
import app.ccpa.DoNotSellStatus
import app.consent8.ConsentEventSender
import app.device.DeviceInfo
import app.sync.SyncApi
import app.sync.SyncController
import app.sync2.SyncRequestDto
import app.sync2.SyncResponseDto
import io.reactivex.Single
import java.io.IOException
import org.junit.Assert.assertTrue

/**
 * The first-launch flow: the controller ConsentModule builds, driven by the request pages.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ConsentFlowTest {
    /**
     * Set only by controller(). tearDown closes it, so a test that never calls controller() fails
     * in tearDown on an uninitialized lateinit.
     */
    private lateinit var wiring: ConsentWiring
    /**
     * Every page opened through the navigator, in order; the non-EU test expects the terms page
     * alone here.
     */
    private val pages = mutableListOf<ConsentScreen>()
    private var closed = false

    private val navigator = object : ConsentNavigator {
        override fun goBack() {}
        override fun openWebPage(title: String, url: String) {}
        override fun close() { closed = true }
        override fun openPage(screen: ConsentScreen) { pages.add(screen) }
        override fun openAdPreferences() {}
    }

    private val tracker = object : GdprActions {
        override fun accept() {}
        override fun acceptTerms() {}
        override fun trackLinkClick(url: String, screenName: String) {}
    }

    @After
    fun tearDown() = wiring.close()

    /**
     * Each call replaces wiring with a new one on its own server. AppServices.getInstance is
     * called with that context before AppServices.provideStorage() is read for activityTracker.
     */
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

    /**
     * Runs the tasks already posted to the main looper, which Robolectric holds until idled, so
     * page values posted by the view model are visible to the asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun inTheEuTermsThenAdsAreAskedAndAcceptingBothCompletesTheFlow() {
        val controller = controller(region = 1)
        // Subscribed before start() so the test observer can tell whether the event stream
        // completes.
        val events = controller.getConsentEvents().test()
        val page = ConsentRequestViewModel(navigator, controller, tracker, ResourceStringProvider(wiring.context), SavedStateHandle())

        controller.start().blockingAwait()
        idle()
        assertEquals(ConsentScreen.TermsScreen, page.screen.value)

        // The first positive action answers the terms page: the calendar store turns ACCEPTED and
        // the page switches to ads while the events stay open.
        page.onPositiveAction()
        idle()
        assertEquals(ConsentStatus.ACCEPTED, wiring.easy.state)
        assertEquals(ConsentScreen.AdsScreen, page.screen.value)
        events.assertNotComplete()

        // Accepting the ads page stores GDPR acceptance, which completes the events and closes the
        // navigator.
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

        // Outside the EU, GDPR is never asked, so its store stays UNKNOWN and one accepted terms
        // page completes the flow.
        assertEquals(listOf(ConsentScreen.TermsScreen), pages)
        assertEquals(ConsentStatus2.UNKNOWN, wiring.gdpr.state)
        events.assertComplete()
    }

    @Test
    fun aFailedConsentSyncDoesNotStopTheNextOne() {
        val controller = controller(region = 0)
        var requests = 0
        val api = object : SyncApi {
            // The first request fails with an IOException and each later one succeeds, so a second
            // count shows the failure did not end the syncing.
            override fun requestSync(instanceId: String, adid: String, easyAppId: String, dto: SyncRequestDto) =
                if (++requests == 1) Single.error(IOException("offline"))
                else Single.just(SyncResponseDto(SyncResponseDto.ConsentAdsDto("", "1---")))
        }
        // The controller is not kept; the requests counted below come from what this construction
        // connects.
        SyncController(wiring.settings.sync, wiring.lat, wiring.applies, controller, wiring.sessions, wiring.adIds,
            DeviceInfo(wiring.context, wiring.sessions), api, object : ConsentEventSender { override fun sendConsentEvent() {} })
        val page = ConsentRequestViewModel(navigator, controller, tracker, ResourceStringProvider(wiring.context), SavedStateHandle())

        controller.start().blockingAwait()
        idle()
        page.onPositiveAction()
        // the terms answer is synced, and that request fails
        assertTrue(idleMainLooperUntil(5000) { requests == 1 })

        // A CCPA change after the failed sync must start another request.
        wiring.ccpa.setState(DoNotSellStatus.REJECTED)
        assertTrue(idleMainLooperUntil(5000) { requests == 2 })
    }

    @Test
    fun adPreferencesListsTheVendorListPurposesAndSaveAndExitStoresTheChoices() {
        val controller = controller(region = 1)
        controller.start().blockingAwait()
        // The router's flow and the preference actions do nothing here, and goBack reports true.
        val flow = object : ConsentFlow {
            override fun showConsentRequest() {}
            override fun setConsentRequestPage(page: ConsentScreen) {}
            override fun showPurposes() {}
            override fun showPrivacySettings() {}
            override fun openBrowser(title: String, url: String) {}
            override fun showPartners() {}
            override fun showPurposeLearnMore(purposeData: PurposeData) {}
            override fun goBack() = true
            override fun closeGroup(group: ScreenGroup) {}
        }
        val actions = object : ConsentActions {
            override fun acceptAll(state: Boolean?) {}
            override fun partnersAction(newState: Boolean, state: Boolean?) {}
            override fun learnMore() {}
            override fun saveAndExit(state: Boolean?) {}
            override fun setPreferences(newState: Boolean, state: Boolean?) {}
            override fun trackLinkClick(url: String, screenName: String) {}
        }
        val prefs = PurposesViewModel(controller, ConsentRouter(flow), DefaultAdPrefsItemMapper(), actions, SavedStateHandle())

        // The vendor list loads on an io thread; the list is posted on the main thread.
        idleMainLooperUntil(5000) { prefs.isSaveButtonsEnabled.value == true }
        val rows = prefs.purposeGroups.value!!
        // Purpose 1 is a row of its own, while purposes 2 to 10 sit in one group row.
        assertEquals(1, rows.filterIsInstance<PurposeItemData>().single().purposeData.purposeId)
        assertEquals((2..10).toList(), rows.filterIsInstance<PurposeGroupItemData>().single().purposes.map { it.purposeData.purposeId })

        prefs.onFragmentResumed()
        // Saves with no toggles changed, after the resume call the screen would receive.
        prefs.onSaveChangesAndExitClicked()
        idle()

        // Defaults grant legitimate interest only, so the stored choice is partial.
        assertEquals(ConsentStatus2.PARTIAL, wiring.gdpr.state)
        assertNotNull(wiring.gdpr.vendorListStateInfo)
    }
}
