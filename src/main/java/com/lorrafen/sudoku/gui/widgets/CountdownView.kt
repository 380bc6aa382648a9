package com.lorrafen.sudoku.gui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.config2.SeasonalEvent
import app.ui.TimeUtils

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
        text = TimeUtils.formatTimeLeft(resources, target)
    }
}
