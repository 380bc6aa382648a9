package com.lorrafen.sudoku.gui.widgets

import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import app.config2.SeasonalEventImpl
import app.seasons.SeasonType
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SeasonWidgetsTest {

    private val context get() = RuntimeEnvironment.getApplication()

    private fun event(start: Long, end: Long) =
        SeasonalEventImpl(7, null, SeasonType.MAP, start, end, 0L, 0L)

    @Test
    fun countdownRunsToTheStartWhileComingSoonThenToTheEnd() {
        val now = System.currentTimeMillis()
        val view = CountdownView(context)

        // Coming soon: 2 days 3 hours to the start (the end lies much later).
        view.setSeasonalEvent(event(now + TimeUnit.HOURS.toMillis(51) + 500, now + TimeUnit.DAYS.toMillis(30)))
        assertTrue(view.text.toString(), view.text.startsWith("2d 03:00:0"))

        // Running: counts to the end; the last day shows no day part.
        view.setSeasonalEvent(event(now - 1000, now + TimeUnit.MINUTES.toMillis(90) + 500))
        assertTrue(view.text.toString(), view.text.startsWith("01:30:0"))

        // Over: never below zero.
        view.setSeasonalEvent(event(now - 5000, now - 1000))
        assertEquals("00:00:00", view.text.toString())
    }

    @Test
    fun overlaySwallowsTouchesOutsideTheTargetOnly() {
        val overlay = HighlightOverlayView(context)
        val t = SystemClock.uptimeMillis()
        val inside = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50f, 50f, 0)
        val outside = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500f, 500f, 0)

        overlay.setTouchTarget(Rect(0, 0, 100, 100))
        assertFalse(overlay.onTouchEvent(inside))
        assertTrue(overlay.onTouchEvent(outside))

        // Cleared: no target, every touch is held back until the next step sets one.
        overlay.clearHighlights()
        assertTrue(overlay.onTouchEvent(inside))
    }
}
