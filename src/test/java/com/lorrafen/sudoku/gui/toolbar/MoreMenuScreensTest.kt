/*
 * Each test starts from the play screen that openPlay builds on a new EASY game.
 * chooseFromMoreMenu taps the toolbar's more button and an item in its popup, finds that popup
 * among the window manager's views, and starts the activity the click recorded. From there each
 * test follows the opened screen: a settings switch flipped while the play screen is stopped, the
 * About screen's support and privacy entries, and a tutorial paged through to its end. Between
 * steps the main looper is idled, or polled with idleMainLooperUntil, so posted and background
 * work can finish.
 */
package com.lorrafen.sudoku.gui.toolbar

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import androidx.viewpager.widget.ViewPager
import app.consent.utils.ConsentUrlProvider
import app.difficulty.Complexity
import app.legal.PopupType
import app.ui.navigator
import com.lorrafen.consent2.ui.consent.ConsentActivity
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.gui.about.AboutActivityPhone
import com.lorrafen.sudoku.gui.gameplay.GamePlayActivityPhone
import com.lorrafen.sudoku.gui.howtoplay.activity.SelectTutorialActivityPhone
import com.lorrafen.sudoku.gui.howtoplay.activity.TutorialActivityPhone
import com.lorrafen.sudoku.gui.settings.SettingsActivityPhone
import com.lorrafen.sudoku.start.StartRun
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWindowManagerImpl
import testsupport.PlayServices
import testsupport.idleMainLooperUntil
import testsupport.startCoreModules
import tutorial2.KillerTutorialStep
import zendesk.support.guide.HelpCenterActivity
import zendesk.support.requestlist.RequestListActivity

/**
 * The play screen's "more" popup opens settings, how to play and help through the navigator;
 * each screen shows its content, and a setting changed there is what the play screen reads when
 * it comes back.
 */
@RunWith(RobolectricTestRunner::class)
class MoreMenuScreensTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Built in openPlay before each test, once the core modules and consent are set up.
     */
    private lateinit var play: ActivityController<GamePlayActivityPhone>

    @Before
    fun openPlay() {
        // Activity tracking and consent of this test's Application (for the privacy entry).
        startCoreModules(app)
        // An activity started from a screen must be declared, as on a device.
        shadowOf(app).checkActivities(true)
        // Consent is given, and its posted work run, before the play screen is built.
        StartRun.consentGiven(app)
        shadowOf(Looper.getMainLooper()).idle()
        play = Robolectric.buildActivity(
            GamePlayActivityPhone::class.java, app.navigator.newGameIntent(app, Complexity.EASY)
        ).setup()
        // Five seconds of clock let the play screen settle before the toolbar is touched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
    }

    /** Taps the toolbar's more button, then [itemId] in the popup; returns the screen it opens. */
    private fun chooseFromMoreMenu(itemId: Int): Activity {
        val activity = play.get()
        activity.findViewById<View>(R.id.action_more).performClick()
        // The popup is its own window. Of all the views the window manager holds, the last one
        // containing itemId is taken, so an older window with the same id is passed over.
        val popup = Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager).views
            .last { it.findViewById<View>(itemId) != null }
        popup.findViewById<View>(itemId).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // startNext hands the intent to StartRun.start, which returns the activity it started.
        return startNext(activity)
    }

    private fun startNext(from: Activity): Activity = StartRun.start(shadowOf(from).nextStartedActivity)

    @Test
    fun settingsChangedThereAreWhatThePlayScreenReadsOnReturn() {
        // The window flag is read again on each call, so the value after the resume is seen.
        val keepScreenOn = { play.get().window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0 }
        // Before any change, the play screen keeps the screen on.
        assertTrue(keepScreenOn())

        val settings = chooseFromMoreMenu(R.id.popup_settings) as SettingsActivityPhone
        // The play screen is paused and stopped, as it would be under the settings screen, before
        // its restart and resume.
        play.pause().stop()
        val fragment = settings.supportFragmentManager.findFragmentById(R.id.settings_container) as PreferenceFragmentCompat
        // Auto lock is flipped; the final assertion shows the resumed play screen then drops
        // FLAG_KEEP_SCREEN_ON.
        fragment.findPreference<SwitchPreferenceCompat>(app.getString(R.string.pref_key_auto_lock))!!.performClick()
        settings.finish()

        play.restart().resume()
        assertFalse(keepScreenOn())
    }

    @Test
    fun helpOpensAboutWithItsSupportEntries() {
        val about = chooseFromMoreMenu(R.id.popup_help) as AboutActivityPhone

        // The support screens open once Zendesk has started and built its configuration.
        fun opened(): String? {
            var intent: Intent? = null
            // The poll stops at the first started intent or after 5000 ms; in the second case
            // opened returns null and the assertEquals fails.
            idleMainLooperUntil(5000) { intent = shadowOf(about).nextStartedActivity; intent != null }
            return intent?.component?.className
        }
        about.findViewById<View>(R.id.about_support).performClick()
        assertEquals(HelpCenterActivity::class.java.name, opened())
        // Later opens first ask for the storage permission; "not now" goes on to the screen.
        about.findViewById<View>(R.id.about_requests).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // The negative button of the permission dialog must still lead to the request list.
        assertEquals(RequestListActivity::class.java.name, opened())
    }

    @Test
    @Config(shadows = [PlayServices.Availability::class, PlayServices.AdIdService::class])
    fun privacySettingsOpenFromAboutWithTheirPageAndCloseByTheToolbarBack() {
        val about = chooseFromMoreMenu(R.id.popup_help) as AboutActivityPhone
        about.findViewById<View>(R.id.about_privacy).performClick()
        // The mode extra must be PRIVACY_SETTINGS; peeking leaves the intent in place for
        // startNext to take.
        assertEquals(PopupType.PRIVACY_SETTINGS, shadowOf(about).peekNextStartedActivity().getSerializableExtra("mode"))
        val privacy = startNext(about) as ConsentActivity

        val toolbar = privacy.findViewById<Toolbar>(R.id.toolbar)
        assertEquals(app.getString(R.string.eb_consent_site_privacy_settings), toolbar.title)
        // The page loads once the ad ids have come in on their threads.
        val page = shadowOf(privacy.findViewById<WebView>(R.id.webView))
        // assertTrue on the poll's result fails the test if no page has loaded within 5000 ms.
        assertTrue(idleMainLooperUntil(5000) { page.lastLoadedUrl != null })
        // The page is the app's consent base URL with /setup appended.
        assertEquals(ConsentUrlProvider.getBaseUrl(app) + "/setup", page.lastLoadedUrl)

        (0 until toolbar.childCount).map(toolbar::getChildAt).single { it is ImageButton }.performClick()
        // Idling lets the up button's click finish the activity.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(privacy.isFinishing)
    }

    @Test
    fun howToPlayOpensTheChosenTutorialPageByPage() {
        val select = chooseFromMoreMenu(R.id.popup_how_to_play) as SelectTutorialActivityPhone
        select.findViewById<View>(R.id.tutorial_killer).performClick()
        val tutorial = startNext(select) as TutorialActivityPhone
        val pager = tutorial.findViewById<ViewPager>(R.id.view_pager)
        val steps = app.resources.getStringArray(R.array.tutorial_killer_steps)
        // The pager has one page per KillerTutorialStep value.
        assertEquals(KillerTutorialStep.values().size, pager.adapter!!.count)

        // count - 1 taps on next move from the first page to the last; for example, five pages
        // take four taps.
        repeat(pager.adapter!!.count - 1) { tutorial.findViewById<View>(R.id.next).performClick() }
        shadowOf(Looper.getMainLooper()).idle()
        // Only the page in front is resumed, so single finds it; its view is a TextView holding
        // that step's text.
        val page = tutorial.supportFragmentManager.fragments.single { it.isResumed }
        assertEquals(steps.last(), (page.view as TextView).text)
        // The done button is visible on the last page.
        assertEquals(View.VISIBLE, tutorial.findViewById<View>(R.id.done).visibility)

        tutorial.findViewById<View>(R.id.done).performClick()
        assertTrue(tutorial.isFinishing)
    }
}
