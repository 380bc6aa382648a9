package com.lorrafen.sudoku.gui.themes

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.difficulty.GameDataPrefs
import app.ui.isKillerGameApp
import calendar.Theme
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.gui.common.BaseAdsActivity

/**
 * Lets the player pick the colour theme of the board. The pick is stored in [GameDataPrefs], whose
 * theme listeners, the open screens, re-colour themselves (or restart) through
 * [BaseAdsActivity.handleThemeChanged].
 */
object ThemeChooserDialog {

    private val themeNames = intArrayOf(
        R.string.theme_white, R.string.theme_sepia, R.string.theme_dark, R.string.theme_color
    )

    /** The colour themes belong to the killer style. */
    fun isAvailable(context: Context): Boolean = context.isKillerGameApp

    fun show(activity: FragmentActivity) {
        val prefs = GameDataPrefs(activity)
        val themes = Theme.values()
        val labels = themes.map { activity.getString(themeNames[it.ordinal]) }.toTypedArray()
        AlertDialog.Builder(activity)
            .setTitle(R.string.label_themes)
            .setSingleChoiceItems(labels, prefs.colorTheme.ordinal) { dialog, which ->
                dialog.dismiss()
                prefs.colorTheme = themes[which]
            }
            .show()
    }
}
