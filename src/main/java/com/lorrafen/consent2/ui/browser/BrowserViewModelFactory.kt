/*
 * Supplies BrowserViewModel with the URL, title, navigator and string provider it was built with.
 * ViewModelProvider calls create only when no instance exists yet for the owner.
 */
package com.lorrafen.consent2.ui.browser

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import navigation.Navigable
import app.consent.utils.StringProvider

class BrowserViewModelFactory(
    private val url: String,
    private val screenTitle: String,
    private val navigator: Navigable,
    private val resourceProvider: StringProvider
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any class not assignable from BrowserViewModel throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(BrowserViewModel::class.java)) {
            return BrowserViewModel(
                url,
                screenTitle,
                navigator,
                resourceProvider
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
