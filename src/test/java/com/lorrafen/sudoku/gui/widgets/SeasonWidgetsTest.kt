/*
 * Tests two season widgets on their own, without an activity. CountdownView's text is checked for
 * an event before, during and after its window. HighlightOverlayView is checked for which touches
 * it consumes around its target rect.
 */
package com.lorrafen.sudoku.gui.widgets

import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import app.config2.SeasonalEventImpl
import app.seasons.SeasonType
import com.lorrafen.sudoku.R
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

    /**
     * A getter, so the application is looked up on each use.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Every event is season 7 of type MAP; only start and end change between the cases.
     */
    private fun event(start: Long, end: Long) =
        SeasonalEventImpl(7, null, SeasonType.MAP, start, end, 0L, 0L)

    @Test
    fun countdownRunsToTheStartWhileComingSoonThenToTheEnd() {
        val view = CountdownView(context)
        val r = context.resources
        val ds = r.getString(R.string.se_timer_ds)
        val hr = r.getString(R.string.se_timer_hr)
        val min = r.getString(R.string.se_timer_min)
        val sec = r.getString(R.string.se_timer_sec)
        // now is read once. The 5000 ms margins below keep each expected value from losing a unit
        // while the test runs.
        val now = System.currentTimeMillis()

        // Coming soon: 2 days 3 hours to the start (the end lies much later).
        view.setSeasonalEvent(event(now + TimeUnit.HOURS.toMillis(51) + 5000, now + TimeUnit.DAYS.toMillis(30)))
        // 51 hours is 2 days and 3 hours, and the hours are padded to two digits.
        assertEquals("2$ds 03$hr", view.text.toString())

        // Running: counts to the end.
        view.setSeasonalEvent(event(now - 1000, now + TimeUnit.MINUTES.toMillis(90) + 5000))
        // 90 minutes plus 5 s shows 1 hour 30 minutes, with the seconds left out.
        assertEquals("1$hr 30$min", view.text.toString())

        // Over: zero, never negative.
        view.setSeasonalEvent(event(now - 5000, now - 1000))
        // Once the end has passed, the text falls to zero minutes and zero seconds.
        assertEquals("0$min 00$sec", view.text.toString())
    }

    @Test
    fun overlaySwallowsTouchesOutsideTheTargetOnly() {
        val overlay = HighlightOverlayView(context)
        val t = SystemClock.uptimeMillis()
        val inside = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50f, 50f, 0)
        val outside = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500f, 500f, 0)

        overlay.setTouchTarget(Rect(0, 0, 100, 100))
        // The touch inside the rect returns false, so it is left for the views underneath; the one
        // outside is consumed.
        assertFalse(overlay.onTouchEvent(inside))
        assertTrue(overlay.onTouchEvent(outside))

        // Cleared: no target, every touch is held back until the next step sets one.
        overlay.clearHighlights()
        // After clearHighlights, even a touch inside the old rect is consumed.
        assertTrue(overlay.onTouchEvent(inside))
    }
}
