package com.lorrafen.sudoku.gui.gameover

import ads2.AdsManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.difficulty.Complexity
import app.season.SudokuGame
import app.ui.navigator
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.gui.common.BaseDialogFragment
import dialogs.DialogResultBus

/**
 * Opens when the last allowed mistake is made. A second chance asks for the "rewarded_gameover"
 * video; its reward lets the game go on and closes this dialog. New game starts a game of the
 * same complexity in place of this one.
 */
class GameOverDialogFragment : BaseDialogFragment() {

    companion object : BaseDialogFragment.Launcher<GameOverDialogFragment>(::GameOverDialogFragment) {
        private const val TAG = "game_over_dialog"
        private const val ARG_GAME_ID = "game_over.game_id"
        private const val ARG_COMPLEXITY = "game_over.complexity"

        /** Posted once the dialog is up: the screen behind it pauses the game. */
        const val RESULT_SHOWN = 105

        fun show(activity: FragmentActivity, game: SudokuGame) {
            val bundle = Bundle()
            bundle.putInt(ARG_GAME_ID, game.id)
            bundle.putString(ARG_COMPLEXITY, game.complexity.name)
            showDialog(activity, TAG, bundle)
        }

        fun dismiss(activity: FragmentActivity) {
            (activity.supportFragmentManager.findFragmentByTag(TAG) as? DialogFragment)
                ?.dismissAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_game_over, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DialogResultBus.post(this, RESULT_SHOWN)
        val args = requireArguments()
        view.findViewById<View>(R.id.button_second_chance).setOnClickListener {
            AdsManager.getInstance().requestRewarded("rewarded_gameover", args.getInt(ARG_GAME_ID))
        }
        view.findViewById<View>(R.id.button_new_game).setOnClickListener {
            val activity = requireActivity()
            val complexity = args.getString(ARG_COMPLEXITY)?.let { Complexity.valueOf(it) }
            activity.startActivity(activity.navigator.newGameIntent(activity, complexity))
            dismiss()
            activity.finish()
        }
    }
}
