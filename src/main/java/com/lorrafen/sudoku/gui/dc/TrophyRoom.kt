/*
 * Fills one grid with either the daily-challenge cups or the achievements, switching on tab
 * selection through showTabs. Cups are built synchronously by cups from the game repository.
 * Achievements arrive from an AchievementManager stream on the main thread and replace the list on
 * every emission. Items holds the mixed list of TrophyDcCup and TrophyAchievementItem values and
 * takes each view type, and so the layout, from the item's type id. The loading subscription is
 * the only state carried across tab switches.
 */
package com.lorrafen.sudoku.gui.dc

import achievements.AchievementManager
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.achievement.ui.TrophyAchievementItem
import app.achievement.ui.TrophyDcCup
import app.achievement.ui.setUnlockedStateAlpha
import app.dailychallenge.DailyDates
import com.google.android.material.tabs.TabLayout
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.game.db.RepositoryProvider
import com.lorrafen.sudoku.gui.widgets.bindAchievementItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * The trophy room ("arg.trophy.tab"): tab 0 holds the daily-challenge cups, one a month from the
 * first won daily challenge to this month, under year headers; tab 1 the achievements of each
 * condition up to its first one not completed, with their progress.
 */
class TrophyRoom(private val activity: Activity, tabIndex: Int) {

    private val items = Items()
    /**
     * Holds the subscription of the achievements tab, so the next switch can dispose it.
     */
    private var loading: Disposable? = null

    init {
        activity.findViewById<RecyclerView>(R.id.trophies).apply {
            // Three cups a row; headers and achievements take the whole row.
            layoutManager = GridLayoutManager(activity, 3).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int) =
                        if (items.getItemViewType(position) == R.id.cup || items.getItemViewType(position) == R.id.empty) 1 else 3
                }
            }
            adapter = items
        }
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        tabs.addTab(tabs.newTab().setText(R.string.trophy_cups))
        tabs.addTab(tabs.newTab().setText(R.string.trophy_achievements))
        tabs.showTabs(tabIndex, ::show)
    }

    private fun show(tab: Int) {
        // Without disposing, a late achievement emission would overwrite the cup list after a
        // switch to tab 0.
        loading?.dispose()
        if (tab == 0) {
            items.show(cups())
        } else {
            // The error handler is empty, so a failing stream leaves the list as it was.
            loading = AchievementManager.getInstance().observeAchievements()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list -> items.show(list.map { TrophyAchievementItem(R.id.achievements, achievement = it) }) }, {})
        }
    }

    /**
     * Each month is one key, year * 12 + zero-based month; for March 2024, last = 2024 * 12 + 2 =
     * 24290. The earliest won month is capped at last. With no won game, first equals last, so
     * only this month's cup shows.
     */
    private fun cups(): List<TrophyDcCup> {
        val games = RepositoryProvider.getInstance().gameRepository
        val now = Calendar.getInstance()
        // Months counted from year 0, so a range of them crosses years.
        val last = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH)
        // "%" matches every date of a won daily challenge.
        val first = games.getFinishedDcGamesOn("%").blockingGet()
            .map { DailyDates.parseDate(it.dcDate!!).let { day -> day.get(Calendar.YEAR) * 12 + day.get(Calendar.MONTH) } }
            .minOrNull()?.coerceAtMost(last) ?: last
        val cups = mutableListOf<TrophyDcCup>()
        for (key in first..last) {
            // Key 24290 decodes to year 24290 / 12 = 2024 and month 24290 % 12 + 1 = 3, a 1-based
            // month.
            val year = key / 12
            val month = key % 12 + 1
            // A year header opens the list and each January. If the list starts in May, (5 - 1) %
            // 3 = 1 empty cell puts May in the second column, in the April-May-June row.
            if (key == first || month == 1) {
                cups.add(TrophyDcCup(year))
                // Empty cells keep each month in its column, three months a row.
                repeat((month - 1) % 3) { cups.add(TrophyDcCup()) }
            }
            // A month's cup is won when every one of its days has a won daily challenge.
            val days = GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH)
            // GregorianCalendar takes a zero-based month, hence month - 1 in the line above;
            // February 2024 gives 29 days. The won count must equal that day count exactly.
            val completed = games.countFinishedDcGamesForMonth(month, year).blockingGet() == days
            cups.add(TrophyDcCup(CUP_ICONS[month - 1], MONTH_NAMES[month - 1], completed, year, month))
        }
        return cups
    }

    /**
     * An adapter over a mixed list, where the item type ids double as view types.
     */
    private class Items : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var items: List<Any> = emptyList()

        /**
         * The whole list is replaced and redrawn, with no diffing.
         */
        fun show(items: List<Any>) {
            this.items = items
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        /**
         * Anything that is not a TrophyDcCup is cast to TrophyAchievementItem, so only these two
         * kinds may be passed to show.
         */
        override fun getItemViewType(position: Int) = when (val item = items[position]) {
            is TrophyDcCup -> item.type
            else -> (item as TrophyAchievementItem).type
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // Any other type, the empty filler among them, becomes a blank View.
            val view = when (viewType) {
                R.id.year -> inflater.inflate(R.layout.item_trophy_year, parent, false)
                R.id.cup -> inflater.inflate(R.layout.item_trophy_cup, parent, false)
                R.id.achievements -> inflater.inflate(R.layout.item_achievement_block, parent, false)
                else -> View(parent.context)
            }
            // The holder keeps no view references, so binding looks the views up each time.
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView
            // Empty filler cells match no branch and are left unbound.
            when (val item = items[position]) {
                is TrophyAchievementItem -> view.bindAchievementItem(item.achievement!!)
                is TrophyDcCup -> when (item.type) {
                    // This cast needs the year layout's root to be a TextView.
                    R.id.year -> (view as TextView).text = item.year.toString()
                    R.id.cup -> {
                        view.findViewById<ImageView>(R.id.cup_icon).apply {
                            setImageResource(item.cupIcon)
                            setUnlockedStateAlpha(item.completed)
                        }
                        view.findViewById<TextView>(R.id.cup_month).setText(item.monthName)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Each array has twelve entries, January first, because cups indexes both by month - 1.
         */
        private val CUP_ICONS = intArrayOf(
            R.drawable.dc_cup_big_1, R.drawable.dc_cup_big_2, R.drawable.dc_cup_big_3, R.drawable.dc_cup_big_4,
            R.drawable.dc_cup_big_5, R.drawable.dc_cup_big_6, R.drawable.dc_cup_big_7, R.drawable.dc_cup_big_8,
            R.drawable.dc_cup_big_9, R.drawable.dc_cup_big_10, R.drawable.dc_cup_big_11, R.drawable.dc_cup_big_12
        )
        private val MONTH_NAMES = intArrayOf(
            R.string.label_january_dc, R.string.label_february_dc, R.string.label_march_dc, R.string.label_april_dc,
            R.string.label_may_dc, R.string.label_june_dc, R.string.label_july_dc, R.string.label_august_dc,
            R.string.label_september_dc, R.string.label_october_dc, R.string.label_november_dc, R.string.label_december_dc
        )
    }
}
