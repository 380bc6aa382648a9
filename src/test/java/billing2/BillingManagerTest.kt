/*
 * Checks that BillingManager restores purchases only once the app reaches the foreground, and only
 * those whose signature verifies against its public key. The test signs purchase JSON with a fresh
 * RSA key and loads a good and a forged purchase into the test billing client. It then starts an
 * activity to bring the app to the foreground.
 */
package billing2

import android.app.Activity
import android.os.Looper
import app.adid.AdIdProvider
import app.services.AppServices
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.Singletons
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.Signature
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BillingManagerTest {

    private val sku = "com.lorrafen.killer.sudoku.free.premium"
    /**
     * A fresh 1024-bit key pair is made for each test instance. The manager gets the public half
     * as Base64 and checks every purchase signature with it.
     */
    private val keys: KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
    private val publicKey = Base64.getEncoder().encodeToString(keys.public.encoded)

    @Before
    fun setUp() {
        // IO work runs on the calling thread, so results are in place as soon as the main looper
        // is idled.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        // Both resets are needed: otherwise the scheduler hook and the stored purchases would
        // carry over into later tests in the same JVM.
        RxJavaPlugins.reset()
        BillingClient.clearPurchasesForTest()
    }

    private fun purchaseJson(token: String) =
        """{"productId":"$sku","orderId":"GPA.$token","packageName":"com.lorrafen.killer.sudoku.free","purchaseToken":"$token"}"""

    private fun sign(data: String): String = Signature.getInstance("SHA1withRSA").run {
        initSign(keys.private)
        update(data.toByteArray())
        Base64.getEncoder().encodeToString(sign())
    }

    @Test
    fun restoresOnForegroundOnlyTheValidlySignedPurchases() {
        val app = RuntimeEnvironment.getApplication()
        // Earlier tests in this JVM may have built these for their own Application; the app's
        // foreground tracking and a BillingManager with another key must not be taken over.
        Singletons.renew(AppServices, AppServices::class.java, app)
        Singletons.renew(AdIdProvider, AdIdProvider::class.java, app)
        // Clears the cached instance by reflection, so getOrCreate builds a new manager with this
        // test's key.
        BillingManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val manager = BillingManager.getOrCreate(app, publicKey, hashMapOf(sku to BillingClient.SkuType.INAPP))
        val stored = manager.purchasesFlowable.test()

        val good = purchaseJson("good")
        BillingClient.addPurchaseForTest(BillingClient.SkuType.INAPP, Purchase(good, sign(good)))
        val forged = purchaseJson("forged")
        // The forged purchase carries a real signature, but one made over different JSON, so it
        // fails the check against its own text.
        BillingClient.addPurchaseForTest(BillingClient.SkuType.INAPP, Purchase(forged, sign(purchaseJson("other"))))

        // Nothing is restored before the app comes to the foreground.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(stored.values().last().isEmpty())

        // Setting up an activity brings the app to the foreground, and that is what starts the
        // restore.
        Robolectric.buildActivity(Activity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()

        val restored = stored.values().last()
        assertEquals(listOf("good"), restored.map { it.purchaseToken })
        assertEquals(sku, restored.single().sku)
    }
}
