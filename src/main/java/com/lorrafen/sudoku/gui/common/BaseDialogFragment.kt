package com.lorrafen.sudoku.gui.common

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * Base of the app's dialog fragments. A dialog's companion extends [Launcher] with the dialog's
 * constructor and opens it with [Launcher.showDialog].
 */
open class BaseDialogFragment : DialogFragment() {

    open class Launcher<T : BaseDialogFragment>(private val create: () -> T) {

        /**
         * Opens a new dialog with the given arguments under the tag, unless one with that tag is
         * already open or the activity's state is saved already.
         */
        fun showDialog(activity: FragmentActivity, tag: String, bundle: Bundle?) {
            val manager = activity.supportFragmentManager
            if (manager.isStateSaved || manager.findFragmentByTag(tag) != null) {
                return
            }
            create().also { it.arguments = bundle }.show(manager, tag)
        }
    }
}
