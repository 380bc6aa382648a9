package com.lorrafen.unity

import abtest.AbTestManager
import android.app.Application
import app.adid.AdIdProvider
import app.consent.ConsentManager
import app.services.AppServices
import com.lorrafen.abtest.unity.AbTestPlugin
import com.lorrafen.modules.unity.UnityPlugin
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import remote.config.RemoteConfigManager
import testsupport.idleMainLooperUntil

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
}
