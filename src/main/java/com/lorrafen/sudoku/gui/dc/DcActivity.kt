package com.lorrafen.sudoku.gui.dc

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.dailychallenge.DailyDates
import app.ui.navigator
import com.lorrafen.sudoku.gui.newgame.NewGameBottomSheet
import com.lorrafen.sudoku.killer.databinding.FragmentHomeBinding
import newgame.Place
import java.util.Calendar

/**
 * The home screen (tablet layout; phones get [DcActivityPhone]): continue the last game, start a
 * new one, play today's daily challenge, and the event banner, settings and trophy room.
 */
open class DcActivity : AppCompatActivity() {

    private lateinit var binding: FragmentHomeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Continue: the play screen reopens the last unfinished game.
        binding.clickLayContinue.setOnClickListener {
            navigator.openCurrentGame(this, null)
        }
        binding.clickLayNew.setOnClickListener {
            NewGameBottomSheet(this).apply {
                setScreenPlace(Place.MAIN)
            }.show()
        }
        binding.cardDc.setOnClickListener {
            val today = DailyDates.formatCalendar(Calendar.getInstance())
            startActivity(navigator.makeStartDcGamePlay(this, today, fromCalendar = false))
        }
        binding.settings.setOnClickListener { navigator.openSettings(this) }
        binding.trophyRoom.setOnClickListener { navigator.openTrophies(this, "home", 0) }
        binding.debugSettings.visibility = View.GONE
        lifecycle.addObserver(binding.cardLorriVo)
    }

    override fun onResume() {
        super.onResume()
        binding.cardLorriVo.setupLorriVoBanner(supportFragmentManager)
    }
}
