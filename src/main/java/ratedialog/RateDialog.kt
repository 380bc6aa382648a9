/*
 * Builds a rate prompt that cannot be cancelled. Its buttons report to an optional callback and
 * then finish the activity, and the positive button also opens the store page for the app's own
 * package.
 */
package ratedialog

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.android.openStore
import app.rate2.RateTexts

object RateDialog {
    fun create(
        activity: Activity,
        rateDataConfig: RateTexts,
        callback: RateDialogCallback?
    ): AlertDialog {
        // Because the dialog is not cancelable, back or an outside touch cannot close it; button
        // clicks dismiss an AlertDialog, so each click is followed by onDismiss.
        val dialog = AlertDialog.Builder(activity)
            .setTitle(rateDataConfig.title)
            .setMessage(rateDataConfig.message)
            .setCancelable(false)
            .setPositiveButton(rateDataConfig.okText) { di, i -> onPositiveClick(callback, activity, di, i) }
            .setNegativeButton(rateDataConfig.cancelText) { di, i -> onNegativeClick(callback, activity, di, i) }
            .setOnDismissListener { onDismissed(callback, it) }
            .create()
        return dialog
    }

    private fun onPositiveClick(callback: RateDialogCallback?, activity: Activity, di: DialogInterface, i: Int) {
        callback?.onPositiveClick()
        val packageName = activity.packageName
        activity.openStore(packageName)
        activity.finish()
    }

    private fun onNegativeClick(callback: RateDialogCallback?, activity: Activity, di: DialogInterface, i: Int) {
        callback?.onNegativeClick()
        // Dismissing before finish closes the dialog before its activity goes away.
        di.dismiss()
        activity.finish()
    }

    private fun onDismissed(callback: RateDialogCallback?, dialogInterface: DialogInterface) {
        callback?.onDismiss()
    }
}
