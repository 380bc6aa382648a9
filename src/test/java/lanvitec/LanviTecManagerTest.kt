package lanvitec

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import app.bratazo.LanviTecLog
import app.network.ConnectionManager
import app.config4.ConfigStorage
import app.webview.CachedWebViewClient
import app.webview.WebViewCallback
import campaign.cache.NortaBexState
import com.lorrafen.lanvitec.model.PlayableCampaign
import com.lorrafen.lanvitec.ui.LanviTecActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import io.reactivex.observers.TestObserver
import standin.GameServerStandIn
import testsupport.Singletons
import testsupport.goOnline
import testsupport.startCoreModules
import java.io.File
import java.time.Duration
import java.util.logging.Handler
import java.util.logging.LogRecord
import testsupport.idleMainLooperUntil

/**
 * The cross-promo module as the app's start builds it: a campaign config stored by the remote
 * config reaches the campaign selection; a campaign is shown once per session, its impression is
 * tracked, and a campaign that reached its count is not offered again. A rewarded campaign rewards
 * when its close timer has run out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class LanviTecManagerTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = GameServerStandIn(0, "NGM2YTlkYmEyM2NjMmQ5ZTUzZTUyNTM2ODliZjNlMDg=")
    private val logged = mutableListOf<String>()
    private val logHandler = object : Handler() {
        override fun publish(record: LogRecord) {
            synchronized(logged) { logged.add(record.message) }
        }
        override fun flush() = Unit
        override fun close() = Unit
    }

    @After
    fun tearDown() {
        LanviTecLog.logger.removeHandler(logHandler)
        server.close()
    }

    private fun campaign(id: String, start: Int, count: Int) = """{"promo_type":"dialog","promo_id":"$id",
        "s_start":$start,"s_interval":1,"s_count":$count,"app_package_name":"com.example.$id",
        "click_url":"${server.baseUrl()}/promo/click","impression_url":"${server.baseUrl()}/promo/$id",
        "title":"Title $id","message":"Message","close_btn":"Close","action_btn":"Play"}"""

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun nextSession(host: ActivityController<Activity>) {
        host.pause().stop()
        idle(10)
        host.restart().resume()
    }

    private fun waitFor(condition: () -> Boolean) {
        assertTrue("waited in vain; module log: " + synchronized(logged) { logged.toString() },
            idleMainLooperUntil(10000, condition))
    }

    @Test
    fun configuredCampaignShowsOncePerSessionUntilItsCountIsReached() {
        LanviTecLog.logger.addHandler(logHandler)
        // A connected, validated network.
        goOnline(app)
        // The start's order (AppInitializer), up to the cross-promo module, built for this test's
        // application.
        startCoreModules(app)
        Singletons.renew(ConnectionManager, ConnectionManager::class.java, app)
        val manager = Singletons.renew(LanviTecManager, LanviTecManager::class.java, app)
        val events = manager.observeInterstitialEvents().test()

        val host = Robolectric.buildActivity(Activity::class.java).setup()
        // The cross-promo config arrives in the session, stored as the config fetch stores it.
        ConfigStorage(app).saveLanviTecConfig(
            """{"main":{"enabled":1,"campaigns":[${campaign("c1", 2, 1)},${campaign("c2", 3, 5)}]}}"""
        )
        waitFor { synchronized(logged) { logged.any { it.startsWith("Config updated") } } }

        // The first session is too early: both campaigns start later.
        assertFalse(manager.showInterstitial(host.get()))
        nextSession(host)

        assertTrue(manager.showInterstitial(host.get()))
        val intent = shadowOf(host.get()).nextStartedActivity
        assertEquals(LanviTecActivity::class.java.name, intent.component?.className)
        val promo = Robolectric.buildActivity(LanviTecActivity::class.java, intent).setup()
        val layout = shadowOf(promo.get()).contentView as LinearLayout
        assertEquals("Title c1", (layout.getChildAt(0) as android.widget.TextView).text.toString())
        waitFor { server.requests().any { it.startsWith("GET /promo/c1") } }
        // The close button ends the show.
        (layout.getChildAt(layout.childCount - 1) as Button).performClick()
        promo.pause().stop().destroy()
        events.assertValues(101, 102)

        // One show per session.
        assertFalse(manager.showInterstitial(host.get()))

        // Session 3: c1 has had its one impression, so c2 (due from session 3) is chosen.
        nextSession(host)
        assertTrue(manager.showInterstitial(host.get()))
        val next = Robolectric.buildActivity(LanviTecActivity::class.java, shadowOf(host.get()).nextStartedActivity).setup()
        val nextLayout = shadowOf(next.get()).contentView as LinearLayout
        assertEquals("Title c2", (nextLayout.getChildAt(0) as android.widget.TextView).text.toString())
    }

    /** Starts a rewarded campaign with a 5 s close timer; returns its rewarded events and its screen. */
    private fun startRewardedCampaign(): Pair<TestObserver<Int>, ActivityController<LanviTecActivity>> {
        startCoreModules(app)
        val manager = Singletons.renew(LanviTecManager, LanviTecManager::class.java, app)
        val events = manager.observeRewardedEvents().test()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val campaign = PlayableCampaign(0, "r1", 0, 0, "com.example.r1", "${server.baseUrl()}/promo/click",
            "${server.baseUrl()}/promo/r1", true, "${server.baseUrl()}/promo/page", 5)

        LanviTecActivity.start(host, campaign)
        return events to Robolectric.buildActivity(LanviTecActivity::class.java, shadowOf(host).nextStartedActivity).setup()
    }

    @Test
    fun rewardedCampaignRewardsAndClosesOnlyAfterItsCloseTimer() {
        val (events, promo) = startRewardedCampaign()
        val layout = shadowOf(promo.get()).contentView as LinearLayout
        val close = layout.getChildAt(layout.childCount - 1) as Button
        events.assertValues(101)

        // Before the timer there is no way out and no reward.
        assertEquals(View.GONE, close.visibility)
        promo.get().onBackPressed()
        assertFalse(promo.get().isFinishing)
        idle(4)
        events.assertValues(101)

        idle(1)
        events.assertValues(101, 103)
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()
        promo.pause().stop().destroy()
        events.assertValues(101, 103, 102)
    }

    @Test
    fun rewardedCampaignRewardsOnceWhenRecreatedAfterItsTimer() {
        val (events, promo) = startRewardedCampaign()
        idle(5)
        events.assertValues(101, 103)

        // A rotation after the reward neither rewards again nor hides the close button.
        promo.recreate()
        idle(5)
        events.assertValues(101, 103)
        val layout = shadowOf(promo.get()).contentView as LinearLayout
        assertEquals(View.VISIBLE, layout.getChildAt(layout.childCount - 1).visibility)
    }

    @Test
    fun cachedFileAnswersARangeRequestFromTheRangeStart() {
        File(app.cacheDir, "lanvitec/v1").apply { mkdirs() }.resolve("clip").writeText("0123456789")
        val state = NortaBexState("v1", mapOf("https://example.com/clip.mp4" to "clip"), false, 0L,
            NortaBexState.Orientation.UNKNOWN)
        val client = CachedWebViewClient(app, object : WebViewCallback {
            override fun onPageStarted() = Unit
            override fun onPageFinished() = Unit
            override fun onPageError() = Unit
        }, state)

        val response = client.interceptRequest("https://example.com/clip.mp4", 4)!!
        assertEquals("6", response.responseHeaders["Content-Length"])
        assertEquals("456789", response.data.readBytes().decodeToString())
    }
}
