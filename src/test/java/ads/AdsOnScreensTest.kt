package ads

import abtest.AbTestManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import ad.consent.ConsentExtras
import android.content.Context
import app.config2.NorlaTixRepository
import app.consent7.ConsentSettingsImpl
import app.singleton.SingletonHolder
import app.difficulty.Complexity
import com.google.gson.Gson
import consent.gdpr.ConsentStatus2
import consent.region.Region2
import tracking.consent.ConsentStatus
import app.network.ConnectionManager
import app.stability.StabilityModule
import app.ui.navigator
import billing.BillingConfig
import billing2.BillingManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.applovin.mediation.ads.MaxAdView
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.gui.gameplay.GamePlayActivity
import com.lorrafen.sudoku.gui.gameplay.GamePlayActivityPhone
import com.lorrafen.sudoku.gui.youwin.YouWinActivity
import com.lorrafen.sudoku.start.StartRun
import lanvitec.LanviTecManager
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.Singletons
import testsupport.goOnline
import testsupport.idleMainLooperUntil
import testsupport.startCoreModules
import testsupport.storeRemoteConfig
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.Signature
import java.time.Duration
import java.util.Base64
import ads2.AdsManager as AppAds

/**
 * Banner and interstitials as the app starts them (ads.AdsManager builds AdControllers once
 * consent is answered, ads2.AdsManager switches them on unless the user is ad-free), with a
 * remote config that turns on the MAX banner and interstitial units, on the play screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AdsOnScreensTest {

    private val app = RuntimeEnvironment.getApplication()

    /** The test's own store key: the app's BillingConfig carries a placeholder key. */
    private val keys: KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
    private val billingConfig = object : ads2.AdsConfiguration {
        private val app = BillingConfig()
        override val storeKey: String = Base64.getEncoder().encodeToString(keys.public.encoded)
        override val removeAdsSku: String get() = app.removeAdsSku
        override val nboSku: String get() = app.nboSku
    }

    /** The MAX banner and interstitial units on, with [extra] top-level entries. */
    private fun remoteConfig(extra: String = "") = """
        {$extra"ads":{
          "networks":{"applovinmax":{"mediator":{"banner_adunit":"banner-unit","inter_adunit":"inter-unit"}}},
          "banner":{"enabled":1,"placements":["banner_b_num2"]},
          "interstitial":{"enabled":1,"placements":["end_level"]}
        }}
    """.trimIndent()

    private lateinit var ads: AppAds

    /**
     * A returning user whose consent was answered as [consent] leaves it, with the ads config
     * stored, online. Robolectric keeps singletons across test classes, so the modules the ads
     * read are built anew for this Application, then the two ads managers as
     * LorrafenApplication.ebAdsInit and MainGame.initApplication start them (ads2 with the test's
     * store key).
     */
    private fun startAds(config: String = remoteConfig(), consent: () -> Unit = { StartRun.consentGiven(app) }) {
        goOnline(app)
        consent()
        storeRemoteConfig(app, config)
        startCoreModules(app)
        @Suppress("UNCHECKED_CAST")
        Singletons.renew(NorlaTixRepository.Companion as SingletonHolder<NorlaTixRepository, Context>, NorlaTixRepository::class.java, app)
        Singletons.renew(ConnectionManager, ConnectionManager::class.java, app)
        Singletons.renew(AbTestManager, AbTestManager::class.java, app)
        Singletons.renew(StabilityModule, StabilityModule::class.java, app)
        Singletons.renew(LanviTecManager, LanviTecManager::class.java, app)
        val sdk = Singletons.renew(AdsManager, AdsManager::class.java, app)
        startAppAds()
        var started = false
        sdk.initCompletable.subscribe { started = true }
        assertTrue(idleMainLooperUntil(10_000) { started })
    }

    /** ads2.AdsManager and its BillingManager, built as a start of the app builds them. */
    private fun startAppAds() {
        BillingManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        ads = AppAds(app, billingConfig)
        AppAds.FACTORY.javaClass.superclass.getDeclaredField("instance").apply { isAccessible = true }.set(AppAds.FACTORY, ads)
    }

    @After
    fun tearDown() {
        BillingClient.clearPurchasesForTest()
    }

    private fun openPlay(): GamePlayActivity {
        val intent = app.navigator.newGameIntent(app, Complexity.EASY)
        // Android gives the shown window focus; Robolectric's setup() does not.
        val activity = Robolectric.buildActivity(GamePlayActivityPhone::class.java, intent).setup().windowFocusChanged(true).get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        return activity
    }

    private fun View.bannerAds(): List<MaxAdView> = when (this) {
        is MaxAdView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).bannerAds() }
        else -> emptyList()
    }

    private fun GamePlayActivity.shownBanner(): MaxAdView? =
        findViewById<View>(R.id.banner_placeholder).bannerAds().firstOrNull { it.childCount > 0 && it.isShown }

    private fun GamePlayActivity.win() {
        val pad = findViewById<LinearLayout>(R.id.number_pad)
        for (cell in game.cells.cells.flatten().filter { it.isEditable && it.value == 0 }) {
            game.selectCell(cell.row, cell.column)
            (pad.getChildAt(cell.solution - 1) as Button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** After 20 s on [play]: the user is ad-free, no banner shows and no interstitial is cached. */
    private fun assertAdsStayOff(play: GamePlayActivity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        assertTrue(ads.isAdFree())
        assertNull(play.shownBanner())
        assertFalse(ads.isInterstitialAvailable("end_level"))
    }

    @Test
    fun thePlayScreenBannerLoadsAndShowsThroughTheStandIn() {
        startAds()
        val play = openPlay()
        assertTrue(idleMainLooperUntil(10_000) { play.shownBanner() != null })
    }

    @Test
    fun anEndLevelInterstitialShowsAndWhenClosedTheWinScreenOpens() {
        startAds()
        val play = openPlay()
        play.win()
        // The win animation ends on the main looper after the trend check's background answer.
        // The stand-in's interstitial is a plain view over the screen, closed by a tap.
        val content = play.findViewById<ViewGroup>(android.R.id.content)
        fun ad() = (0 until content.childCount).map { content.getChildAt(it) }
            .lastOrNull { it.javaClass == View::class.java && it.hasOnClickListeners() }
        assertTrue(idleMainLooperUntil(20_000) { ad() != null })
        assertNull(shadowOf(play).nextStartedActivity)

        ad()!!.performClick()
        var next: Intent? = null
        assertTrue(idleMainLooperUntil(5_000) { next = shadowOf(play).nextStartedActivity; next != null })
        assertTrue(YouWinActivity::class.java.isAssignableFrom(Class.forName(next!!.component!!.className)))
    }

    @Test
    fun aRemoveAdsPurchaseTurnsBannerAndInterstitialsOffAndKeepsThemOff() {
        startAds()
        val play = openPlay()
        assertTrue(idleMainLooperUntil(10_000) { play.shownBanner() != null && ads.isInterstitialAvailable("end_level") })

        val json = """{"productId":"${billingConfig.removeAdsSku}","orderId":"GPA.1","packageName":"${app.packageName}","purchaseToken":"token"}"""
        val signature = Signature.getInstance("SHA1withRSA").run {
            initSign(keys.private)
            update(json.toByteArray())
            Base64.getEncoder().encodeToString(sign())
        }
        BillingClient.addPurchaseForTest(BillingClient.SkuType.INAPP, Purchase(json, signature))
        ads.restorePurchases()

        assertTrue(idleMainLooperUntil(10_000) { ads.isAdFree() && play.shownBanner() == null })
        play.onWindowFocusChanged(true)
        assertAdsStayOff(play)
        assertFalse(ads.showInterstitialIntent("end_level", GamePlayActivity::class.java.simpleName, Intent()))

        // The next start begins from what this one stored.
        play.finish()
        startAppAds()
        assertAdsStayOff(openPlay())
    }

    @Test
    fun premiumFromTheRemoteConfigKeepsBannerAndInterstitialsOff() {
        startAds(remoteConfig(""""extended_params":{"ispremium":1},"""))
        assertAdsStayOff(openPlay())
    }

    @Test
    fun aRejectedConsentIsSentToTheNetworksAsNoConsent() {
        // Process-wide: an earlier test of this class may have left a value.
        ConsentExtras.extras.clear()
        startAds {
            // In the EU, with the ads consent rejected at the first launch.
            val settings = ConsentSettingsImpl(app, Gson())
            settings.easyConsent.state.set(ConsentStatus.ACCEPTED)
            settings.applies.region.set(Region2.EU)
            settings.gdprConsent.state.set(ConsentStatus2.REJECTED)
            settings.consent.initialCheckPassed.set(true)
        }
        // AdMob requests carry the non-personalised flag from then on.
        assertTrue(idleMainLooperUntil(10_000) { ConsentExtras.extras.getString("npa") == "1" })
    }
}
