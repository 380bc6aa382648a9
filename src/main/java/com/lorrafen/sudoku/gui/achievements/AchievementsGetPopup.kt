/*
 * Builds the win-screen achievements dialog. It creates an empty vertical list and returns the
 * dialog at once; the list is filled later, when the manager's achievements list emits on the main
 * thread. An empty list or an error dismisses the dialog instead. The subscription is held in a
 * field and disposed in onDestroy. The companion's show opens at most one popup and opens none
 * once state is saved.
 */
package com.lorrafen.sudoku.gui.achievements

import achievements.AchievementManager
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.achievement.ui.bindProgress
import app.achievement.ui.setAchievementIcon
import app.achievement.ui.setAchievementName
import com.lorrafen.sudoku.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Achievements popup of the win screen: lists the achievements that the manager reports as
 * recently unlocked by the finished game, with their progress. With none it closes itself.
 */
class AchievementsGetPopup : DialogFragment() {

    /**
     * Subscription to the achievements list, disposed in onDestroy so that it ends with the
     * fragment.
     */
    private var disposable: Disposable? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val list = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            // Converts 16dp to pixels, e.g. 32px at density 2.0; the bottom edge gets no padding.
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, 0)
        }
        val inflater = LayoutInflater.from(requireContext())
        disposable = AchievementManager.getInstance().getAchievementsList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ achievements ->
                if (achievements.isEmpty()) {
                    // Uses the state-loss-tolerant dismiss because the emission can arrive after
                    // the activity has saved its state, when a plain dismiss would throw.
                    dismissAllowingStateLoss()
                    return@subscribe
                }
                for (achievement in achievements) {
                    // The list is passed as parent only for layout params and the item is not
                    // attached here; addView below attaches it.
                    val item = inflater.inflate(R.layout.item_achievement_block, list, false)
                    item.findViewById<AppCompatImageView>(R.id.achievement_icon).setAchievementIcon(achievement)
                    item.findViewById<AppCompatTextView>(R.id.achievement_name).setAchievementName(achievement)
                    achievement.bindProgress(
                        item.findViewById<ProgressBar>(R.id.achievement_progress),
                        item.findViewById<AppCompatTextView>(R.id.achievement_progress_text)
                    )
                    list.addView(item)
                }
            }, { dismissAllowingStateLoss() })
        // The dialog is returned before the list has any items; items added later appear in the
        // view already set here.
        return AlertDialog.Builder(requireActivity())
            .setTitle(R.string.achievements_get_title)
            .setView(list)
            .setPositiveButton(android.R.string.ok) { di, _ -> di.dismiss() }
            .create()
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "achievements_get_popup"

        fun show(activity: FragmentActivity) {
            val manager = activity.supportFragmentManager
            // One popup at a time; a state already saved means the screen is going away.
            if (manager.isStateSaved || manager.findFragmentByTag(TAG) != null) return
            AchievementsGetPopup().show(manager, TAG)
        }
    }
}
