package com.lorrafen.sudoku.start

import android.view.View
import android.widget.TextView
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.gui.dc.DcActivityPhone
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.StandIns
import testsupport.idleMainLooperUntil

@RunWith(RobolectricTestRunner::class)
class SplashTest {

    companion object {
        /** The consent server answers the EU region. */
        @BeforeClass @JvmStatic fun servers() = StandIns.start(1)
        @AfterClass @JvmStatic fun stopServers() = StandIns.stop()
    }

    @Test
    fun firstLaunchInTheEuAsksTermsThenAdsConsentThenOpensHome() {
        val app = RuntimeEnvironment.getApplication()
        StartRun.installTimers()
        val splash = StartRun.launcher(app)

        // Each pass gives the splash 5 s to show the next page, checks its title and accepts it;
        // the two pages must come in this order.
        for (title in listOf(R.string.eb_consent_terms_title, R.string.eb_consent_ads_title)) {
            StartRun.runFor(5)
            // Until the page is answered, the splash keeps it up and opens nothing else.
            assertNull(shadowOf(splash).nextStartedActivity)
            assertEquals(app.getString(title), splash.findViewById<TextView>(R.id.title).text)
            splash.findViewById<View>(R.id.positiveAction).performClick()
        }
        StartRun.runFor(5)

        assertTrue(StartRun.start(shadowOf(splash).nextStartedActivity) is DcActivityPhone)
        assertTrue(splash.isFinishing)
        assertTrue(idleMainLooperUntil(5000) { "GET /api/v1/applies" in StandIns.consent.requests })
    }
}
