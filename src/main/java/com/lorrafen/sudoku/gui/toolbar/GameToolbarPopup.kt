package com.lorrafen.sudoku.gui.toolbar

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.ui.navigator
import com.lorrafen.sudoku.R

/**
 * The toolbar's "more" popup: settings, how to play and help. The screen passes item clicks
 * back through [onItemClick], so it can refuse them while it is busy.
 */
class GameToolbarPopup(activity: Activity) : PopupWindow(
    LayoutInflater.from(activity).inflate(R.layout.popup_game_toolbar, null),
    ViewGroup.LayoutParams.WRAP_CONTENT,
    ViewGroup.LayoutParams.WRAP_CONTENT,
    true
) {

    private val itemIds = intArrayOf(R.id.popup_settings, R.id.popup_how_to_play, R.id.popup_help)

    fun setItemClickListener(listener: View.OnClickListener) {
        itemIds.forEach { contentView.findViewById<View>(it).setOnClickListener(listener) }
    }

    fun onItemClick(activity: Activity, view: View) {
        dismiss()
        val navigator = activity.navigator
        when (view.id) {
            R.id.popup_settings -> navigator.openSettings(activity)
            R.id.popup_how_to_play -> navigator.openTutorials(activity)
            R.id.popup_help -> navigator.openAbout(activity, false)
        }
    }

    fun showAt(anchor: View) {
        showAsDropDown(anchor)
    }
}
