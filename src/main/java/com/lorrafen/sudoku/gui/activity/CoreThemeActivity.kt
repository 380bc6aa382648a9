package com.lorrafen.sudoku.gui.activity

import androidx.appcompat.app.AppCompatActivity
import app.difficulty.GameDataPrefs
import calendar.Theme

/**
 * Base of the themed screens: the colour theme the player picked, as stored in [GameDataPrefs].
 */
abstract class CoreThemeActivity : AppCompatActivity() {

    val colorTheme: Theme
        get() = GameDataPrefs(this).colorTheme
}
