/*
 * Drives the app from launch to the play screen and checks one path: a purchase started from that
 * screen's menu and then left by the user ends as exactly one PaymentFailedEvent with
 * USER_CANCELED, and ads stay on. Timers, consent and the launcher run come first. The
 * BillingManager event stream is subscribed before the purchase, so the failure event is recorded.
 */
package billing2

import ads2.AdsManager
import app.difficulty.Complexity
import app.ui.navigator
import billing4.PaymentFailedEvent
import com.android.billingclient.api.BillingClient
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.start.StartRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PurchaseFromTheAppTest {

    @Test
    fun theNboOfferOfThePlayScreenEndsCancelledAndAdsStayOn() {
        val app = RuntimeEnvironment.getApplication()
        StartRun.installTimers()
        StartRun.consentGiven(app)
        StartRun.launcher(app)
        StartRun.runFor(3)
        // Subscribed before the menu click. single() below fails if the purchase sent no event or
        // more than one.
        val events = BillingManager.requireInstance().eventStream.test()

        // The play screen's debug menu buys the NBO offer; the stand-in store's flow is left by the user.
        val play = StartRun.start(app.navigator.newGameIntent(app, Complexity.EASY))
        StartRun.runFor(2)
        shadowOf(play).clickMenuItem(R.id.apply_nbo)
        StartRun.runFor(1)

        assertEquals(BillingClient.BillingResponseCode.USER_CANCELED, (events.values().single() as PaymentFailedEvent).errorCode)
        assertFalse(AdsManager.getInstance().isAdFree())
    }
}
