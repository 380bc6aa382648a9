package com.lorrafen.sudoku.gui

import androidx.fragment.app.Fragment
import app.ui.navigator
import io.reactivex.disposables.CompositeDisposable
import navigation3.Navigator

/**
 * Base of the app's fragments: the navigator, and subscriptions that last until the fragment is
 * destroyed.
 */
open class BaseFragment : Fragment() {

    val navigator: Navigator
        get() = requireContext().navigator

    val createDisposable = CompositeDisposable()

    override fun onDestroy() {
        createDisposable.clear()
        super.onDestroy()
    }
}
