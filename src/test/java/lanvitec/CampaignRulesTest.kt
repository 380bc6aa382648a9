/*
 * Exercises how promo campaigns are mapped from JSON and chosen. Every selector and the
 * CacheErrorCounter share one SharedLanviTecSettings over the test app's preferences, so counts
 * and session records written by one call are seen by the next. The counter is handed to the
 * selectors, so errors counted through it change what they return. Its listener records each
 * campaign id it reports. Installed packages come from Robolectric's package manager shadow, which
 * the tests fill to make campaigns count as installed.
 */
package lanvitec

import android.content.pm.PackageInfo
import app.jaldador.LanviTecListener
import app.lanmero.SharedLanviTecSettings
import app.lanvitec.CampaignMapper
import app.privatra.ImpressionBalancedSelector
import app.privatra.ImpressionLimitedSelector
import app.privatra.isDueInSession
import app.privatra.nextDueSession
import app.promo.LanviTecConfigDto
import com.google.gson.GsonBuilder
import com.lorrafen.lanvitec.config.LanviTecConfigAdapterV1
import com.lorrafen.lanvitec.model.Campaign
import com.lorrafen.lanvitec.model.DialogCampaign
import com.lorrafen.lanvitec.model.PlayableCampaign
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import promo.LanviTecConfig
import promo.PlacementConfig
import promo.PromoCampaign
import promo.cache.CacheErrorCounter

/**
 * The rules campaigns are chosen by: the config mapping, the per-session limited selector of the
 * main placement, the least-shown rotation of the rewarded placement, and the cache-error skip.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class CampaignRulesTest {

    private val app = RuntimeEnvironment.getApplication()
    private val settings = SharedLanviTecSettings(app)
    private val reported = mutableListOf<String>()
    private val listener = object : LanviTecListener {
        override fun onShow(campaign: Campaign) = Unit
        override fun onClick(campaign: Campaign) = Unit
        override fun onClose(campaign: Campaign) = Unit
        override fun onMissClick(campaign: Campaign) = Unit
        override fun onTrackStatus(campaign: Campaign, statusCode: Int, errorCode: Int) = Unit
        override fun onRequested(rewarded: Boolean) = Unit
        // Only cache-error reports are recorded; the other callbacks ignore their input.
        override fun onCacheError(campaign: PromoCampaign, error: Throwable) {
            reported.add(campaign.id)
        }
    }
    /**
     * Created over the same settings the selectors use.
     */
    private val errors = CacheErrorCounter(settings, listener)

    /**
     * The arguments are start, id, interval and count, then the package name the installed-app
     * check uses, built from the id.
     */
    private fun dialog(id: String, start: Int = 2, interval: Int = 1, count: Int = 1) =
        DialogCampaign(start, id, interval, count, "com.example.$id", "https://example.com/c", "https://example.com/i",
            title = "t", message = "m", closeButtonText = "c", actionButtonText = "a")

    /**
     * Starts at session 2 with interval 1 and count 3; the boolean is the rewarded flag.
     */
    private fun playable(id: String, rewarded: Boolean = false) =
        PlayableCampaign(2, id, 1, 3, "com.example.$id", "https://example.com/c", "https://example.com/i", rewarded,
            "https://example.com/$id", 0)

    /**
     * Each call builds a new selector, but it shares settings and the error counter with every
     * other selector in the test.
     */
    private fun limited(vararg campaigns: Campaign, enabled: Boolean = true) =
        ImpressionLimitedSelector(app, settings, errors).apply { updateConfig(PlacementConfig(enabled, campaigns.toList())) }

    private fun parse(json: String): LanviTecConfig = CampaignMapper().map(
        GsonBuilder().registerTypeAdapter(LanviTecConfigDto::class.java, LanviTecConfigAdapterV1()).create()
            .fromJson(json, LanviTecConfigDto::class.java)
    )

    @Test
    fun scheduleStartsAtStartAndRepeatsEveryInterval() {
        // With start 3 and interval 4, a campaign is due at 3, 7, 11 and so on: 2 is before the
        // start, and 5 is two past it. From session 1 the next due session is 3, and from session
        // 8 it is 3 + 2 × 4 = 11.
        val campaign = dialog("a", start = 3, interval = 4)
        assertFalse(campaign.isDueInSession(2))
        assertTrue(campaign.isDueInSession(3))
        assertFalse(campaign.isDueInSession(5))
        assertTrue(campaign.isDueInSession(7))
        assertEquals(3, campaign.nextDueSession(1))
        assertEquals(11, campaign.nextDueSession(8))
        // With interval 0 and start 2 already passed, there is no next session and -1 comes back.
        assertEquals(-1, dialog("b", interval = 0).nextDueSession(5))
    }

    @Test
    fun aSessionGetsOneRequestEvenWhenNothingWasShown() {
        val disabled = limited(dialog("a"), enabled = false)
        // A disabled placement still records session 5 as requested.
        assertNull(disabled.getCampaign(5))

        // Enabled later in the same session: the session's request is used up.
        disabled.updateConfig(PlacementConfig(true, listOf(dialog("a"))))
        assertNull(disabled.getCampaign(5))
        // Session 6 has no request yet, so a is returned.
        assertEquals("a", disabled.getCampaign(6)?.id)

        // A show in a session blocks that session even for a fresh request counter.
        disabled.markShown(dialog("a"), 7)
        // Clears the recorded request session, leaving only the show in session 7.
        settings.lastPromoRequestSessionNumber = 0
        assertNull(disabled.getCampaign(7))
    }

    @Test
    fun campaignsOutOfImpressionsOrOfInstalledAppsAreSkipped() {
        // Checked in config order: a has used its one impression and b's package is installed, so
        // c is picked.
        val selector = limited(dialog("a", count = 1), dialog("b"), dialog("c"))
        selector.markImpressed(dialog("a"), 2)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.b" })

        assertEquals("c", selector.getCampaign(2)?.id)
    }

    @Test
    fun campaignsWithTooManyCacheErrorsAreSkippedUntilCleared() {
        val selector = limited(playable("a"), playable("b"))
        // With thresholds 3 and 2, a is skipped from its second error and reported at its third.
        errors.updateConfig(LanviTecConfig(PlacementConfig.createDefault(), PlacementConfig.createDefault(), 3, 2))

        errors.onCacheError(playable("a"), RuntimeException())
        // createCampaign answers every call for session 2, unlike getCampaign's one request per
        // session.
        assertEquals("a", selector.createCampaign(2)?.id)
        errors.onCacheError(playable("a"), RuntimeException())
        assertEquals("b", selector.createCampaign(2)?.id)
        // the analytics threshold (3) is reached with the third error
        assertEquals(emptyList<String>(), reported)
        errors.onCacheError(playable("a"), RuntimeException())
        assertEquals(listOf("a"), reported)

        // Clearing a's errors makes it eligible again.
        errors.clearCampaigns(listOf(playable("a")))
        assertEquals("a", selector.createCampaign(2)?.id)
    }

    @Test
    fun rewardedCampaignsTakeTurnsAndInstalledOnesAreLeftOut() {
        // a is offered first, then b once a is shown; c is never offered because its package is
        // installed.
        val selector = ImpressionBalancedSelector(app, settings, errors)
        selector.updateConfig(PlacementConfig(true, listOf(playable("a", true), playable("b", true), playable("c", true))))
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.c" })

        assertEquals("a", selector.getCampaign(1)?.id)
        selector.markShown(playable("a", true), 1)
        assertEquals("b", selector.getCampaign(1)?.id)
        selector.markShown(playable("b", true), 1)
        // all shown: the round starts again, without the installed one
        assertEquals("a", selector.getCampaign(1)?.id)
        // The states still list c, the installed one, beside a and b.
        assertEquals(mapOf("a" to 0, "b" to 0, "c" to 1), selector.buildCampaignStates(selector.config).toMap())
    }

    @Test
    fun configMappingKeepsOnlyValidCampaigns() {
        val url = "https://example.com"
        // The JSON has four main and two rewarded campaigns; only d1 and r1 survive mapping.
        val config = parse(
            """{"main":{"enabled":1,"campaigns":[
                {"promo_type":"dialog","promo_id":"d1","s_start":2,"s_interval":1,"s_count":1,"app_package_name":"p",
                 "click_url":"$url/c","impression_url":"$url/i","title":"t","message":"m","close_btn":"c","action_btn":"a"},
                {"promo_type":"dialog","promo_id":"d2","s_start":1,"s_interval":1,"s_count":1,"app_package_name":"p",
                 "click_url":"$url/c","impression_url":"$url/i","title":"t","message":"m","close_btn":"c","action_btn":"a"},
                {"promo_type":"playable","promo_id":"d1","s_start":2,"s_interval":1,"s_count":1,"app_package_name":"p",
                 "click_url":"$url/c","impression_url":"$url/i","campaign_url":"$url/p"},
                {"promo_type":"web","promo_id":"w1","s_start":2,"s_interval":1,"s_count":1,"app_package_name":"p",
                 "click_url":"not a url","impression_url":"$url/i","campaign_url":"$url/w"}]},
              "rewarded":{"enabled":1,"campaigns":[
                {"promo_type":"dialog","promo_id":"d3","s_start":2,"s_interval":1,"s_count":1,"app_package_name":"p",
                 "click_url":"$url/c","impression_url":"$url/i","title":"t","message":"m","close_btn":"c","action_btn":"a"},
                {"promo_type":"playable","promo_id":"r1","app_package_name":"p","close_timer":45,
                 "click_url":"$url/c","impression_url":"$url/i","campaign_url":"$url/r"}]},
              "cache_error_skip_threshold":4}"""
        )

        // d2 starts too early, the second d1 repeats an id, w1 has no valid click url
        assertEquals(listOf("d1"), config.mainConfig.campaigns.map { it.id })
        assertTrue(config.mainConfig.isEnabled)
        // a dialog can't be rewarded; a rewarded campaign has no schedule and a 1..30 s close timer
        val rewarded = config.rewardedConfig.campaigns.single() as PlayableCampaign
        assertEquals("r1", rewarded.id)
        assertEquals(listOf(0, 0, 0), listOf(rewarded.start, rewarded.interval, rewarded.count))
        // close_timer 45 is out of range and comes out as 15.
        assertEquals(15L, rewarded.closeTimerSeconds)
        // The JSON sets no analytics threshold, so 5 comes from the mapper, while the skip
        // threshold 4 is read as given.
        assertEquals(5, config.cacheErrorAnalyticsThreshold)
        assertEquals(4, config.cacheErrorSkipThreshold)

        // enabled 2 is off: across these cases only the value 1 switches a placement on.
        assertFalse(parse("""{"main":{"enabled":2}}""").mainConfig.isEnabled)
    }
}
