package com.lorrafen.sudoku.start

import com.lorrafen.sudoku.gui.splash.SplashActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashTest {

    @Test
    fun firstLaunchStaysInTheConsentFlow() {
        val app = RuntimeEnvironment.getApplication()
        StartRun.installTimers()

        val splash = StartRun.launcher(app)
        StartRun.runFor(5)

        // No consent yet: the splash keeps the consent screens up and opens nothing else.
        assertFalse(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
        assertTrue(splash is SplashActivity)
    }
}
