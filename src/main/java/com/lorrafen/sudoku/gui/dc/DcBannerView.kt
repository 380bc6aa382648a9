/*
 * Card view that inflates its banner layout into itself on construction and sets the date label
 * once from the current day via DailyDates.formatMonthDay.
 */
package com.lorrafen.sudoku.gui.dc

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.lorrafen.sudoku.R
import app.dailychallenge.DailyDates
import java.util.Calendar

/**
 * Home-screen banner of the daily challenge: its title and today's date.
 */
class DcBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_dc_banner, this, true)
        // Set only at construction, so a banner that stays alive past midnight keeps the earlier
        // date.
        findViewById<TextView>(R.id.dc_banner_date).text =
            DailyDates.formatMonthDay(Calendar.getInstance(), context)
    }
}
