/*
 * Offers continue or restart for a season cell that already has progress, on behalf of
 * SeasonFragment. Continue starts the level straight away through the fragment's play. Restart
 * first loads the unfinished game for this season, cell and complexity, saves it to
 * RestartLevelCache and interrupts it in the repository, then starts the level on the main thread.
 */
package com.lorrafen.sudoku.gui.seasons

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.oneline.RestartLevelCache
import app.season.GridCellDto
import app.season.SeasonGameConfig
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.gui.dc.PlayBottomSheet
import lorrivo.SeasonLevelManager
import lorrivo.SeasonStorage
import io.reactivex.android.schedulers.AndroidSchedulers

class SeasonPlayBottomSheet(private val fragment: SeasonFragment, private val levelProvider: SeasonLevelManager, private val rules: SeasonGameConfig, private val levelSettings: SeasonStorage, private val cell: GridCellDto, activity: FragmentActivity) : PlayBottomSheet(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The shared sheet's title view is hidden for season levels.
        findViewById<TextView>(R.id.title)?.visibility = View.GONE
    }

    override fun onRestart(bottomSheet: View) {
        super.onRestart(bottomSheet)
        // play runs only after the save and interrupt complete, and on the main thread.
        val disposable =
                fragment.gameRepository.getUnfinishedSeasonGame(rules.id, cell.id, cell.complexity)
                        .flatMapCompletable {
                            RestartLevelCache(fragment.requireContext()
                                    .applicationContext).saveGame(it)
                            fragment.gameRepository.interruptAndSaveGame(it)
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete { fragment.play(levelProvider, rules.id, levelSettings, cell) }
                        .subscribe()
        // Added to the fragment's createDisposable so the subscription is held with the fragment's
        // others rather than by this dialog.
        fragment.createDisposable.add(disposable)
    }

    override fun onContinue(bottomSheet: View) {
        super.onContinue(bottomSheet)
        // Starts the same level intent without touching the stored game.
        fragment.play(levelProvider, rules.id, levelSettings, cell)
    }

}
