package com.lorrafen.sudoku.gui.newgame

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.difficulty.Complexity
import app.season.SudokuGame
import app.ui.navigator
import app.ui.packageDefaultComplexityValues
import app.ui.setStartFrom
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lorrafen.sudoku.R
import newgame.EntryPoint
import newgame.NewGameMenuPresenter
import newgame.NewGameMenuView
import newgame.Place

/**
 * The 'New game' menu: one choice per complexity of this app, and a restart of the given game.
 * A choice opens the play screen through the navigator.
 */
class NewGameBottomSheet(private val activity: Activity) : BottomSheetDialog(activity), NewGameMenuView {

    private var place: Place = Place.MAIN
    private var game: SudokuGame? = null

    fun setScreenPlace(place: Place) {
        this.place = place
    }

    /**
     * The game that restart starts again; without one the restart choice is hidden.
     */
    fun setGame(game: SudokuGame?) {
        this.game = game
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bottom_sheet_new_game)
        val presenter = NewGameMenuPresenter(this, place, false)
        // Only the complexities of this app (killer or classic) are offered.
        val offered = activity.packageDefaultComplexityValues
        bindChoice(R.id.new_game_fast, Complexity.FAST, offered, presenter::startFast)
        bindChoice(R.id.new_game_easy, Complexity.EASY, offered, presenter::startEasy)
        bindChoice(R.id.new_game_medium, Complexity.MEDIUM, offered, presenter::startMedium)
        bindChoice(R.id.new_game_hard, Complexity.HARD, offered, presenter::startHard)
        bindChoice(R.id.new_game_expert, Complexity.EXPERT, offered, presenter::startExpert)
        bindChoice(R.id.new_game_giant, Complexity.GIANT, offered, presenter::startGiant)
        findViewById<View>(R.id.new_game_restart)?.apply {
            visibility = if (game != null) View.VISIBLE else View.GONE
            setOnClickListener { presenter.restartGame() }
        }
        setOnCancelListener { presenter.cancel() }
    }

    private fun bindChoice(id: Int, complexity: Complexity, offered: Array<Complexity>, start: () -> Unit) {
        val choice = findViewById<TextView>(id) ?: return
        choice.setText(complexity.titleRes)
        choice.visibility = if (complexity in offered) View.VISIBLE else View.GONE
        choice.setOnClickListener { start() }
    }

    override fun onNewGameStart(complexity: Complexity) {
        val intent = activity.navigator.newGameIntent(activity, complexity)
        intent.setStartFrom(EntryPoint.startFor(place, game?.isDcGame == true))
        activity.startActivity(intent)
    }

    override fun onGameReset() {
        val current = game ?: return
        val intent = activity.navigator.createGameIntent(
            activity, current.levelId, current.complexity, current.dcDate, current.target
        )
        intent.setStartFrom(EntryPoint.restartFor(place, current.isDcGame))
        activity.startActivity(intent)
    }

    /**
     * This menu offers no custom game, so the presenter never starts one from here.
     */
    override fun onCustomGameStart() {}
}
