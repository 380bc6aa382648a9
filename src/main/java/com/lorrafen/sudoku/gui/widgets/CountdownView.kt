package com.lorrafen.sudoku.gui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.config2.SeasonalEvent
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Time left of a season event, ticking once a second while attached: until its start while the
 * event is coming soon, then until its end. Observing a lifecycle attaches it on resume and
 * detaches it on pause.
 */
class CountdownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr), LifecycleObserver {

    private var event: SeasonalEvent? = null
    private var attached = false
    private val tick = object : Runnable {
        override fun run() {
            update()
            if (attached) postDelayed(this, 1000L)
        }
    }

    fun setSeasonalEvent(event: SeasonalEvent) {
        this.event = event
        update()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun attach() {
        if (attached) return
        attached = true
        post(tick)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun detach() {
        attached = false
        removeCallbacks(tick)
    }

    private fun update() {
        val e = event ?: return
        val now = System.currentTimeMillis()
        val target = if (now < e.start) e.start else e.end
        text = format((target - now).coerceAtLeast(0L))
    }

    companion object {
        /** "2d 03:04:05" with days left, "03:04:05" on the last day. */
        fun format(millis: Long): String {
            val days = TimeUnit.MILLISECONDS.toDays(millis)
            val hours = TimeUnit.MILLISECONDS.toHours(millis) % 24
            val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60
            val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60
            val time = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
            return if (days > 0) "${days}d $time" else time
        }
    }
}
