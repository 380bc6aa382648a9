/*
 * Builds ConsentViewModel from the parts of one ConsentManager plus the popup mode, so the
 * ViewModel machinery can create it with constructor arguments.
 */
package com.lorrafen.consent2.ui.consent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.consent.ConsentManager
import app.legal.PopupType

class ConsentViewModelFactory(
    private val consent: ConsentManager,
    private val openMode: PopupType,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This passes when the requested class is ConsentViewModel or a supertype, which makes the
        // unchecked cast hold; any other class throws.
        return if (modelClass.isAssignableFrom(ConsentViewModel::class.java)) {
            ConsentViewModel(
                consent.consentDispatcher,
                openMode,
                consent.controller,
                consent.consentScreen
            ) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
