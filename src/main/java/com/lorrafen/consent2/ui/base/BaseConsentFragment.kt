/*
 * Base for consent screens. It forces a fixed theme onto inflation unless a subclass opts into
 * dark theme, sets shared-axis enter and return transitions, and tells its view model on every
 * resume that navigation may run again.
 */
package com.lorrafen.consent2.ui.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.LayoutRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import com.lorrafen.consent2.R
import com.google.android.material.transition.MaterialSharedAxis

/**
 * Base fragment for creating link consent fragments screens with specific theme
 */
abstract class BaseConsentFragment<ViewModelT : BaseConsentViewModel<*>> :
    Fragment {

    /**
     * Specify should we support dark theme or not
     */
    open val supportsDarkTheme: Boolean = false

    constructor() : super()
    constructor(@LayoutRes layoutId: Int) : super(layoutId)

    abstract val viewModel: ViewModelT

    /**
     * Provide theme if dark theme not supported
     */
    val themedContext: Context
        get() = if (!supportsDarkTheme) {
            // Wrapping the host context applies the consent style on top, so views inflated
            // through it use that style rather than the host's own theme.
            ContextThemeWrapper(requireContext(), R.style.eb_consent_theme)
        } else {
            requireContext()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Z-axis motion runs forward when entering and backward when returning, each for 300 ms.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true).apply { duration = 300 }
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false).apply { duration = 300 }
    }

    /**
     * Inflate layout with themed context
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return if (!supportsDarkTheme) {
            val defaultInflater = super.onGetLayoutInflater(savedInstanceState)
            // Cloning gives an inflater bound to the themed context, which is how the style
            // reaches every view this fragment inflates.
            defaultInflater.cloneInContext(themedContext)
        } else {
            super.onGetLayoutInflater(savedInstanceState)
        }
    }

    override fun onResume() {
        super.onResume()
        // Arms the view model's navigator so the next withNavigator call runs its block.
        viewModel.onFragmentResumed()
    }

}
