/*
 * Walks a first EU launch from the splash: it accepts the terms, takes the ads page's see-more
 * action into the ad preferences list, ticks a checkbox and leaves with back. The positive button
 * of the unsaved-changes dialog saves the choice. The test then checks that the consent settings
 * hold a vendor list version and that the home activity was started.
 */
package com.lorrafen.sudoku.start

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.consent7.ConsentSettingsImpl
import com.google.gson.Gson
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.gui.dc.DcActivityPhone
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.StandIns

/** A first launch in the EU (its own class: the consent flow keeps its state for the process). */
@RunWith(RobolectricTestRunner::class)
class AdPreferencesFromTheAdsPageTest {

    companion object {
        @BeforeClass @JvmStatic fun servers() = StandIns.start(1)
        @AfterClass @JvmStatic fun stopServers() = StandIns.stop()
    }

    @Test
    fun manageOptionsOpensAdPreferencesWhoseUnsavedChangeIsSavedFromTheDialogThenHomeOpens() {
        val app = RuntimeEnvironment.getApplication()
        // Installed before the launcher so the splash's Rx timers run on the test clock that
        // runFor advances.
        StartRun.installTimers()
        val splash = StartRun.launcher(app)
        StartRun.runFor(5)
        splash.findViewById<View>(R.id.positiveAction).performClick()
        StartRun.runFor(5)
        assertEquals(app.getString(R.string.eb_consent_ads_see_more), splash.findViewById<TextView>(R.id.messageAction).text)
        splash.findViewById<View>(R.id.messageAction).performClick()
        StartRun.runFor(5)

        val list = splash.findViewById<RecyclerView>(R.id.list)
        // Takes the first list row that has a checkbox; throws if no row has one.
        val box = (0 until list.childCount).firstNotNullOf { list.getChildAt(it).findViewById<View>(R.id.checkbox) }
        box.performClick()
        splash.onBackPressed()
        StartRun.runFor(1)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.eb_consent_ads_pref_not_saved_message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        StartRun.runFor(5)

        // A stored version other than -1 shows that the save from the dialog reached the consent
        // settings.
        assertTrue(ConsentSettingsImpl(app, Gson()).gdprConsent.vendorListStateInfoVersion.get() != -1)
        assertTrue(StartRun.start(shadowOf(splash).nextStartedActivity) is DcActivityPhone)
    }
}
