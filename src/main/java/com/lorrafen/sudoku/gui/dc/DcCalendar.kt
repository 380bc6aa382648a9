/*
 * Daily-challenge month calendar built on two seven-column grids: a header of short weekday names
 * and a grid of day cells. month holds the first day of the shown month and selectedDay the chosen
 * day in it. moveMonth and select change these values, and show rebuilds every cell from them.
 * Days after lastPlayableDay are coloured as future, and select ignores them. selectedDate joins
 * selectedDay with month for the play button.
 */
package com.lorrafen.sudoku.gui.dc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dailychallenge.DailyDates
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.databinding.FragmentDcBinding
import java.text.DateFormatSymbols
import java.util.Calendar

/**
 * The month calendar of the daily-challenge screen: one month at a time, up to the current one;
 * today and earlier days can be chosen.
 */
class DcCalendar(private val binding: FragmentDcBinding) {

    private val context = binding.dcRoot.context
    private val today: Calendar = Calendar.getInstance()
    /**
     * Pinned to day 1 so that month.after(today) in moveMonth compares month starts. The current
     * month's 1st is never after today, but the next month's 1st always is.
     */
    private val month: Calendar = (today.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1) }
    private var selectedDay = today.get(Calendar.DAY_OF_MONTH)
    private val days = DaysAdapter { day -> select(day) }

    init {
        val symbols = DateFormatSymbols.getInstance()
        val firstDay = today.firstDayOfWeek
        // Rotates the 1-based weekday names to start at the locale's first day. With Monday first
        // (2), it=0 gives (1+0)%7+1 = 2, Monday, and it=6 gives (1+6)%7+1 = 1, Sunday.
        val weekdays = (0 until 7).map { symbols.shortWeekdays[(firstDay - 1 + it) % 7 + 1] }
        binding.daysOfWeek.layoutManager = GridLayoutManager(context, 7)
        // The header adapter has no click callback and selected -1, so no header cell is
        // highlighted or clickable.
        binding.daysOfWeek.adapter = DaysAdapter(null).apply { setCells(weekdays, -1, 0) }
        binding.daysOfMonth.layoutManager = GridLayoutManager(context, 7)
        binding.daysOfMonth.adapter = days
        binding.prevMonth.setOnClickListener { moveMonth(-1) }
        binding.nextMonth.setOnClickListener { moveMonth(1) }
        show()
    }

    /** The chosen day in the daily-challenge date format. */
    fun selectedDate(): String =
        DailyDates.formatDate(selectedDay, month.get(Calendar.MONTH) + 1, month.get(Calendar.YEAR))

    private fun isCurrentMonth(): Boolean =
        month.get(Calendar.YEAR) == today.get(Calendar.YEAR) && month.get(Calendar.MONTH) == today.get(Calendar.MONTH)

    /** The last day that can be played in the shown month: today in the current month. */
    private fun lastPlayableDay(): Int =
        if (isCurrentMonth()) today.get(Calendar.DAY_OF_MONTH) else month.getActualMaximum(Calendar.DAY_OF_MONTH)

    private fun moveMonth(delta: Int) {
        // A step forward from the current month lands after today and is undone below, so the
        // calendar stops at the current month.
        month.add(Calendar.MONTH, delta)
        // The calendar does not go past the current month.
        if (month.after(today)) {
            month.add(Calendar.MONTH, -delta)
            return
        }
        // Clamps the chosen day to the new month. For example, moving into the current month on
        // the 10th turns a chosen 25 into 10, and moving into a 30-day past month turns 31 into
        // 30.
        selectedDay = minOf(selectedDay, lastPlayableDay())
        show()
    }

    private fun select(day: Int) {
        // Rejects days past today in the current month, because the adapter still reports clicks
        // on those cells.
        if (day in 1..lastPlayableDay()) {
            selectedDay = day
            show()
        }
    }

    private fun show() {
        val symbols = DateFormatSymbols.getInstance()
        val title = "${symbols.months[month.get(Calendar.MONTH)]} ${month.get(Calendar.YEAR)}"
        binding.currentMonth.text = title
        binding.cupDate.text = title
        binding.nextMonth.visibility = if (isCurrentMonth()) View.INVISIBLE else View.VISIBLE
        // Blank cells before the first day line it up under its weekday.
        val leading = (month.get(Calendar.DAY_OF_WEEK) - month.firstDayOfWeek + 7) % 7
        // Leading blanks line the 1st up under its weekday. With Monday first (2) and the 1st on a
        // Wednesday (4), (4-2+7)%7 = 2 blanks come before "1".
        val cells = List(leading) { "" } + (1..month.getActualMaximum(Calendar.DAY_OF_MONTH)).map { it.toString() }
        // Day positions shift by the number of blanks: day 5 after 2 blanks is cell 6. playableEnd
        // is the index just past the last playable day, so with 2 blanks and lastPlayableDay 10,
        // cells from 12 on are future.
        days.setCells(cells, leading + selectedDay - 1, leading + lastPlayableDay())
    }

    private inner class DaysAdapter(
        private val onDay: ((Int) -> Unit)?
    ) : RecyclerView.Adapter<DaysAdapter.Cell>() {

        private var cells: List<String> = emptyList()
        private var selected = -1
        private var playableEnd = 0

        fun setCells(cells: List<String>, selected: Int, playableEnd: Int) {
            this.cells = cells
            this.selected = selected
            this.playableEnd = playableEnd
            notifyDataSetChanged()
        }

        inner class Cell(val text: TextView) : RecyclerView.ViewHolder(text)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Cell =
            Cell(LayoutInflater.from(parent.context).inflate(R.layout.item_dc_day, parent, false) as TextView)

        override fun getItemCount(): Int = cells.size

        override fun onBindViewHolder(holder: Cell, position: Int) {
            val label = cells[position]
            holder.text.text = label
            // 0 makes the background transparent. Every cell is set because holders are reused and
            // could otherwise keep an old highlight.
            holder.text.setBackgroundColor(
                if (position == selected) ContextCompat.getColor(context, R.color.dc_day_selected) else 0
            )
            // Blank cells and header cells get no listener. Clearing it on reused holders stops
            // them from reporting an old day.
            if (onDay != null && label.isNotEmpty()) {
                // Future days still get a listener; select rejects them.
                val future = position >= playableEnd
                holder.text.setTextColor(
                    ContextCompat.getColor(context, if (future) R.color.dc_day_future else R.color.home_text)
                )
                holder.text.setOnClickListener { onDay.invoke(label.toInt()) }
            } else {
                holder.text.setOnClickListener(null)
            }
        }
    }
}
