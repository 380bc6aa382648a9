/*
 * Pause dialog. The companion packs the time, the mistakes and the complexity name into the
 * arguments, and onViewCreated reads them back to fill the layout. Both the resume button and a
 * cancel (back or a touch outside) end in resumeGame. That calls the host's
 * onInterOrUserResumeGame when the host is a BaseAdsActivity.
 */
package com.lorrafen.sudoku.gui.common

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.difficulty.Complexity
import app.ui.TimeUtils
import com.lorrafen.sudoku.R

/**
 * Shown while the game is paused: the time so far, the mistakes (when the game has a limit) and
 * the difficulty. Resuming, or cancelling the dialog, resumes the game through the screen.
 */
class GamePauseDialog : BaseDialogFragment() {

    companion object {
        const val TAG = "game_pause_dialog"
        private const val ARG_TIME = "game_pause.time"
        private const val ARG_MISTAKES = "game_pause.mistakes"
        private const val ARG_COMPLEXITY = "game_pause.complexity"

        /**
         * @param mistakes -1 when the game has no mistakes limit.
         */
        fun show(time: Long, mistakes: Int, complexity: Complexity, manager: FragmentManager) {
            // Allows one pause dialog at a time, and none once state is saved.
            if (manager.isStateSaved || manager.findFragmentByTag(TAG) != null) {
                return
            }
            GamePauseDialog().apply {
                arguments = Bundle().apply {
                    putLong(ARG_TIME, time)
                    putInt(ARG_MISTAKES, mistakes)
                    // Stored by enum name and rebuilt with valueOf, so renaming a Complexity
                    // constant breaks dialogs restored from saved arguments.
                    putString(ARG_COMPLEXITY, complexity.name)
                }
            }.show(manager, TAG)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_game_pause, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        view.findViewById<TextView>(R.id.pause_time).text = TimeUtils.formatDuration(args.getLong(ARG_TIME))
        val mistakes = args.getInt(ARG_MISTAKES)
        view.findViewById<TextView>(R.id.pause_mistakes).apply {
            // A negative count hides the line. Otherwise the limit is fixed at 3 in the text, e.g.
            // 2 shows "2/3".
            visibility = if (mistakes < 0) View.GONE else View.VISIBLE
            text = "$mistakes/3"
        }
        val complexity = Complexity.valueOf(args.getString(ARG_COMPLEXITY)!!)
        view.findViewById<TextView>(R.id.pause_complexity).setText(complexity.titleRes)
        view.findViewById<View>(R.id.pause_resume).setOnClickListener {
            // dismiss does not trigger onCancel, so the resume is called here explicitly, and only
            // once per path.
            dismiss()
            resumeGame()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        resumeGame()
    }

    /**
     * Does nothing when the host activity is not a BaseAdsActivity or is already detached.
     */
    private fun resumeGame() {
        (activity as? BaseAdsActivity)?.onInterOrUserResumeGame()
    }
}
