package app.ui

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Finds the DialogFragment with the given tag and dismisses it allowing state loss,
 * unless the fragment manager has already saved its state.
 */
fun FragmentManager.dismissDialogFragmentByTag(tag: String) {
    // Nothing to do once the state is saved.
    if (isStateSaved) return
    val fragment = findFragmentByTag(tag)  // may be null
    // Dismiss only if the found fragment is indeed a DialogFragment; cast-safe.
    (fragment as? DialogFragment)?.dismissAllowingStateLoss()
}
