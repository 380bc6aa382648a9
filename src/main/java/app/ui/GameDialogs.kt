/*
 * Builds and shows themed AlertDialogs and DialogFragments. Message and picker dialogs share one
 * theme attribute, hide the window navigation bar before showing, and close from their OK handler.
 * The classic-games picker passes a repository Completable to runWithProgressDialog. That method
 * keeps a non-cancelable wait dialog open until the work completes or fails. The season picker
 * stores the chosen level and recreates the activity, while showDialogFragment closes any fragment
 * under the same tag before showing the new one and pauses a CorePlayActivity host.
 */
package app.ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.difficulty.Complexity
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.game.db.RepositoryProvider
import com.lorrafen.sudoku.gui.activity.CorePlayActivity
import lorrivo.SeasonStorage
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object GameDialogs {

    fun showNotReadyMessage(cnt: Context) {
        showMessageDialog(cnt, R.string.not_ready)
    }

    /**
     * Always returns true; msgId is a string resource id, and the OK button only dismisses the
     * dialog.
     */
    fun showMessageDialog(context: Context, msgId: Int): Boolean {
        AlertDialog.Builder(context, context.getResourceIdFromAttr(R.attr.themeDialogNew))
            .setMessage(msgId)
            .setPositiveButton(R.string.label_ok_button) { dialog: DialogInterface, which: Int -> dismissDialog(dialog, which) }
            .create()
            .apply {
                window?.also { it.hideNavigationBar() }
                show()
            }

        return true
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    //region Classic Games Dialog
    fun showClassicGamesDialog(context: Context) {
        val spCps = Spinner(context)
        val spCount = Spinner(context)

        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.HORIZONTAL
        layout.gravity = Gravity.CENTER

        // Each Complexity value is listed through its toString, and the confirm handler casts the
        // selected item back to Complexity.
        spCps.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, Complexity.values())
        layout.addView(spCps)

        // The counts are boxed Ints, and onClassicGamesConfirmed casts selectedItem back to Int,
        // so this array must hold only Int values.
        spCount.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, arrayOf(2, 5, 10, 25, 50, 100, 250, 1000, 2000, 5000))
        layout.addView(spCount)

        AlertDialog.Builder(context, context.getResourceIdFromAttr(R.attr.themeDialogNew))
            .setView(layout)
            .setMessage("Select complexity and count classic games\n")
            .setPositiveButton(R.string.label_ok_button) { dialog: DialogInterface, which: Int -> onClassicGamesConfirmed(context, spCps, spCount, dialog, which) }
            .create()
            .apply {
                window?.also { it.hideNavigationBar() }
                show()
            }
    }

    /**
     * Runs when OK is tapped. It reads both spinner selections and asks the game repository for a
     * Completable that adds that many completed classic games of the chosen complexity. It runs
     * that Completable under the wait dialog, then closes the picker.
     */
    private fun onClassicGamesConfirmed(context: Context, spCps: Spinner, spCount: Spinner, dialog: DialogInterface, which: Int) {
        val repo = RepositoryProvider.getInstance().gameRepository
        val gameFactory = (context.applicationContext as Application).gameFactory

        val completable = repo.addCompletedClassicGames(gameFactory,
            spCps.selectedItem as Complexity, spCount.selectedItem as Int)

        runWithProgressDialog(context, completable)
        dialog.dismiss()
    }

    /**
     * Shows a wait dialog, then runs longAction on the computation scheduler. Errors are not
     * reported anywhere, because the error consumer only closes the dialog.
     */
    fun runWithProgressDialog(context: Context, longAction: Completable) {
        val progressDialog = AlertDialog.Builder(context, context.getResourceIdFromAttr(R.attr.themeDialogNew))
            .setMessage(R.string.please_wait)
            .create()
            .apply {
                // Back and outside taps cannot close it. It goes away only through dismissAlert, on
                // completion or on error.
                setCancelable(false)
                window?.also { it.hideNavigationBar() }
                show()
            }

        // doOnComplete comes after observeOn, so the dismiss runs on the scheduler from
        // AndroidSchedulers.mainThread(). The returned subscription is not kept.
        longAction
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete { dismissAlert(progressDialog) }
            .subscribe({ }, { dismissAlert(progressDialog) })
    }

    private fun dismissAlert(dialog: AlertDialog) {
        dialog.dismiss()
    }

    //endregion

    //region Season Current Level dialog

    fun showSeasonLevelPicker(activity: Activity, seasonId: Int, levelsCount: Int) {
        val sp = Spinner(activity)

        val layout = LinearLayout(activity)
        layout.orientation = LinearLayout.HORIZONTAL
        layout.gravity = Gravity.CENTER

        // Levels are numbered from 1, so a levelsCount of 3 gives 1, 2, 3, and a levelsCount of
        // zero leaves the spinner empty.
        sp.adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_item, Array(levelsCount) { it + 1 })
        layout.addView(sp)

        AlertDialog.Builder(activity, activity.getResourceIdFromAttr(R.attr.themeDialogNew))
            .setView(layout)
            .setMessage("Set season active level\n")
            .setPositiveButton(R.string.label_ok_button) { dialog: DialogInterface, which: Int -> onSeasonLevelConfirmed(activity, seasonId, sp, dialog, which) }
            .create()
            .apply {
                window?.also { it.hideNavigationBar() }
                show()
            }
    }

    /**
     * Stores the chosen level through SeasonStorage for seasonId and closes the picker, then
     * recreate() rebuilds the activity after the write.
     */
    private fun onSeasonLevelConfirmed(activity: Activity, seasonId: Int, sp: Spinner, dialog: DialogInterface, which: Int) {
        val s = SeasonStorage(activity, seasonId)
        s.currentLevel = sp.selectedItem as Int
        dialog.dismiss()
        activity.recreate()
    }

    //endregion

    fun dismissDialogFragment(act: AppCompatActivity, tag: String) {
        // Does nothing when no fragment has this tag, or when the fragment under the tag is not a
        // DialogFragment.
        val fragment = act.supportFragmentManager.findFragmentByTag(tag)

        (fragment as? DialogFragment)?.dismissAllowingStateLoss()
    }

    /**
     * JvmStatic lets Java call this as a static method. Any DialogFragment already under the tag
     * is dismissed first. The layout id is passed in the arguments under dlg_layout_id, and the
     * fragment is set to no title and cancelable.
     */
    @JvmStatic
    fun showDialogFragment(act: AppCompatActivity, dialogResId: Int, tag: String, dialogFragment: DialogFragment) {
        dismissDialogFragment(act, tag)
        val fm = act.supportFragmentManager
        val ft = fm.beginTransaction()

        val args = Bundle().apply {
            putInt("dlg_layout_id", dialogResId)
        }

        dialogFragment.apply {
            arguments = args
            setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            isCancelable = true
        }

        // Committing a show after the manager has saved its state throws IllegalStateException, so
        // the show is skipped in that case. The pause and banner calls run only when the dialog
        // was actually shown.
        if (!fm.isDestroyed && !fm.isStateSaved) {
            dialogFragment.show(ft, tag)

            if (act is CorePlayActivity) {
                act.onGameAutoPause()
                act.hideBanner()
            }
        }
    }

}
