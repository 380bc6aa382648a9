/*
 * Tests MiniGameActivity as Unity opens it through UnityPlugin and MiniGamesPlugin, and the
 * callback messages it sends back. showFromUnity registers a handler that records each
 * EMiniGameCallback state, and the state with its mistakes, in two lists. It then starts the
 * activity from the intent the Unity activity launched. The tests check the offline dialog, the
 * ten-second load timeout, a failed subresource and the mistakes report. Callbacks can arrive
 * after posted work, so state checks poll the main looper for up to 5 s.
 */
package com.lorrafen.minigames

import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.lorrafen.modules.unity.UnityPlugin
import com.lorrafen.sudoku.R
import com.unity3d.player.UnityPlayerActivity
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.goOnline
import testsupport.idleMainLooperUntil

/**
 * The mini game as the Unity side opens it: the Unity host runs, its C# side hands in its message
 * handler and calls MiniGamesPlugin, which starts MiniGameActivity over the host. The states the
 * game reports go back to Unity as EMiniGameCallback messages.
 */
@RunWith(RobolectricTestRunner::class)
class MiniGameActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Filled from the Unity message handler. They are copy-on-write lists, so a test can read them
     * while the handler adds.
     */
    private val states = CopyOnWriteArrayList<String>()
    private val reports = CopyOnWriteArrayList<String>()

    private fun showFromUnity(): MiniGameActivity {
        // Makes Robolectric require that started activities resolve in the manifest, so an
        // undeclared MiniGameActivity fails here.
        shadowOf(app).checkActivities(true)
        val unity = Robolectric.buildActivity(UnityPlayerActivity::class.java).setup().get()
        // Keeps only EMiniGameCallback messages. optInt gives 0 when mistakes is absent, so a
        // close reads "closed 0".
        UnityPlugin.UnityInit("{}") { name, json ->
            if (name == "EMiniGameCallback") JSONObject(json).let {
                states += it.getString("state")
                reports += "${it.getString("state")} ${it.optInt("mistakes")}"
            }
        }
        MiniGamesPlugin.MiniGamesInit()
        // The three texts become the offline dialog's title, message and button label, as the
        // first test checks.
        MiniGamesPlugin.MiniGameShow("http://127.0.0.1:9/mini", "No connection", "Connect to play", "Close")
        // The Unity activity only records the intent. The test starts it by hand so it holds the
        // instance.
        val intent = shadowOf(unity).nextStartedActivity
        return Robolectric.buildActivity(MiniGameActivity::class.java, intent).setup().get()
    }

    /**
     * Null when no dialog has been shown yet or the latest one is not an AlertDialog.
     */
    private fun latestAlert(): AlertDialog? = ShadowDialog.getLatestDialog() as? AlertDialog

    /**
     * The page lives in the dialog fragment tagged TAG_DIALOG. This throws if that fragment or its
     * view is missing.
     */
    private fun MiniGameActivity.webView(): WebView =
        supportFragmentManager.findFragmentByTag("TAG_DIALOG")!!.requireView().findViewById(R.id.webview)

    @Test
    fun withoutANetworkItShowsTheOfflineDialogAndItsButtonCloses() {
        // With no active network, the activity goes straight to the offline dialog.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val miniGame = showFromUnity()

        val dialog = latestAlert()!!
        assertTrue(dialog.isShowing)
        assertEquals("No connection", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        assertEquals("Connect to play", dialog.findViewById<TextView>(android.R.id.message)!!.text)
        // Idles the looper until the no_connection state arrives or 5 s pass.
        assertTrue(idleMainLooperUntil(5000) { "no_connection" in states })

        // The positive button both finishes the activity and leads to a closed callback.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(miniGame.isFinishing)
        assertTrue(idleMainLooperUntil(5000) { "closed" in states })
    }

    @Test
    fun aPageThatDoesNotLoadWithinTenSecondsShowsTheSameDialog() {
        goOnline(app)
        showFromUnity()
        assertNull(latestAlert())

        // Advances the looper clock by 10 s. Nothing finishes the page load in the test, so the
        // timeout shows the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals("No connection", latestAlert()!!.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
    }

    @Test
    fun aFailedImageOfALoadingPageShowsNoDialog() {
        goOnline(app)
        val webView = showFromUnity().webView()
        // isForMainFrame is false, as for an image the page loads.
        val image = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("http://127.0.0.1:9/mini/logo.png")
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // A failed subresource must not count as a failed page.
        shadowOf(webView).webViewClient.onReceivedError(webView, image, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(latestAlert())
    }

    @Test
    fun theMistakesTheGameReportsReachUnityWithItsCompletion() {
        goOnline(app)
        // The object the page reaches as Android. Its class is not known here, so postMessage is
        // found and called by reflection.
        val page = shadowOf(showFromUnity().webView()).getJavascriptInterface("Android")
        val postMessage = page.javaClass.getMethod("postMessage", String::class.java).apply { isAccessible = true }
        // Loaded, then a mistakes total of 2, then completion; the completion report carries the 2
        // and reads "completed 2".
        listOf("playable-loaded", "total-mistakes-2", "playable-completed").forEach { postMessage.invoke(page, it) }
        assertTrue(idleMainLooperUntil(5000) { "completed 2" in reports })
    }
}
