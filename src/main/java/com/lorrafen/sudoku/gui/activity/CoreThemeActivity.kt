package com.lorrafen.sudoku.gui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.difficulty.GameDataPrefs
import calendar.Theme
import com.lorrafen.sudoku.R

/**
 * Base of the themed screens: the colour theme the player picked, as stored in [GameDataPrefs].
 */
abstract class CoreThemeActivity : AppCompatActivity() {

    val colorTheme: Theme
        get() = GameDataPrefs(this).colorTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        applyColorTheme()
        super.onCreate(savedInstanceState)
    }

    /** Lays the style of [colorTheme] over the screen's theme; views styled afterwards take its colours. */
    fun applyColorTheme() = theme.applyStyle(
        when (colorTheme) {
            Theme.WHITE -> R.style.Theme_Sudoku_White
            Theme.SEPIA -> R.style.Theme_Sudoku_Sepia
            Theme.DARK -> R.style.Theme_Sudoku_Dark
            Theme.COLOR -> R.style.Theme_Sudoku_Color
        }, true
    )
}
