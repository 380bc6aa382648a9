package com.lorrafen.unity

import abtest.AbTestManager
import android.app.Application
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.adid.AdIdProvider
import app.consent.ConsentManager
import app.rate.RateManager
import app.services.AppServices
import com.lorrafen.abtest.unity.AbTestPlugin
import com.lorrafen.modules.unity.UnityPlugin
import com.lorrafen.rate.ui.RateActivity
import com.lorrafen.rate.unity.RateDialogPlugin
import com.unity3d.player.UnityPlayerActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import remote.config.RemoteConfigManager
import testsupport.Singletons
import testsupport.idleMainLooperUntil
import testsupport.startCoreModules
import testsupport.storeRemoteConfig

/**
 * The Unity side (here the test, as the C# side would) hands in its message handler through the
 * modules plugin, then calls the A/B plugin: the group applied through it is the game's group,
 * and the game's groups come back to Unity as an EABTestUpdated message.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class UnityPluginsTest {

    @Test
    fun abTestPluginAnswersWithTheGamesGroupsAndSendsThemToUnity() {
        val app = RuntimeEnvironment.getApplication()
        // the start's order (AppInitializer)
        AppServices.getInstance(app)
        AdIdProvider.getInstance(app)
        ConsentManager.getInstance(app)
        RemoteConfigManager.getInstance(app)
        AbTestManager.getInstance(app)

        val received = mutableListOf<Pair<String, String>>()
        UnityPlugin.UnityInit("{\"logs\":false}") { name, json -> received += name to json }

        AbTestPlugin.ApplyAbGroup("ab_unity_test", "b")
        // the plugin reads the game's A/B manager
        assertEquals("b", AbTestManager.getInstance().getGroup("ab_unity_test"))
        assertEquals("b", AbTestPlugin.GetAbTestGroup("ab_unity_test"))

        AbTestPlugin.AbTestInit()
        idleMainLooperUntil(5000) { received.any { it.first == "EABTestUpdated" && it.second.contains("ab_unity_test") } }
        val message = received.lastOrNull { it.first == "EABTestUpdated" }
        assertNotNull("no EABTestUpdated message reached Unity", message)
        assertEquals("b", JSONObject(message!!.second).getString("ab_unity_test"))
    }

    /**
     * With the rate dialog enabled by the remote config, Unity's call shows it: the rate screen
     * opens over the Unity player with the configured title, and Unity hears that it was shown.
     */
    @Test
    fun ratePluginOpensTheRateScreenOverTheUnityPlayer() {
        val app = RuntimeEnvironment.getApplication()
        storeRemoteConfig(app, """{"rate":{"enabled":1,"start":1,"interval":10,"title":"Rate the game?"}}""")
        startCoreModules(app)
        Singletons.renew(RateManager, RateManager::class.java, app)
        val received = mutableListOf<Pair<String, String>>()
        UnityPlugin.UnityInit("{\"logs\":false}") { name, json -> received += name to json }
        val player = Robolectric.buildActivity(UnityPlayerActivity::class.java).setup().get()

        RateDialogPlugin.RateInit()
        // true once the stored config has reached the rate manager
        idleMainLooperUntil(5000) { RateDialogPlugin.RateDialogShow() }

        val rate = shadowOf(player).nextStartedActivity
        assertEquals(RateActivity::class.java.name, rate.component!!.className)
        Robolectric.buildActivity(RateActivity::class.java, rate).setup()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Rate the game?", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        idleMainLooperUntil(5000) { received.any { it.first == "ERDialogStateChanged" } }
        assertEquals("shown", JSONObject(received.last { it.first == "ERDialogStateChanged" }.second).getString("state"))
    }
}
