package com.lorrafen.sudoku.gui.howtoplay.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity

import app.ui.navigator
import com.lorrafen.sudoku.R

/**
 * Tutorial list opened by `Navigator.openTutorials`: one entry a game type, each opening the
 * how-to-play pager of that type through `Navigator.showHowToPlay`.
 */
open class SelectTutorialActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_tutorial)
        findViewById<View>(R.id.tutorial_classic).setOnClickListener {
            navigator.showHowToPlay(this, false, "classic")
        }
        findViewById<View>(R.id.tutorial_killer).setOnClickListener {
            navigator.showHowToPlay(this, false, "killer")
        }
    }
}
