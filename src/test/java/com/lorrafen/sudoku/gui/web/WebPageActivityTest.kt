/*
 * Starts the phone web page screen with an intent that names no page, and checks that the activity
 * has begun finishing by the end of setup.
 */
package com.lorrafen.sudoku.gui.web

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WebPageActivityTest {

    @Test
    fun withoutAPageInTheIntentTheScreenCloses() {
        val context = RuntimeEnvironment.getApplication()
        val intent = Intent(context, WebPageActivityPhone::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        val activity = Robolectric.buildActivity(WebPageActivityPhone::class.java, intent).setup().get()
        // isFinishing is read right after setup, so finish must have been called during create,
        // start or resume.
        assertTrue(activity.isFinishing)
    }
}
