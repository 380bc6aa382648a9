/*
 * Builds PurposesViewModel instances, passing the four collaborators given at construction plus a
 * SavedStateHandle tied to the owner's saved-state registry. Passing null as default arguments
 * means the handle starts from restored state only.
 */
package com.lorrafen.consent2.ui.adpreferences.purposes

import consent.adprefs.AdPrefsItemMapper
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.consent.ConsentController
import app.consent9.ConsentActions
import app.consent11.ConsentRouter

class PurposesViewModelFactory(
    owner: SavedStateRegistryOwner,
    private val consentManager: ConsentController,
    private val navigator: ConsentRouter,
    private val uiConfig: AdPrefsItemMapper,
    private val logger: ConsentActions
) : AbstractSavedStateViewModelFactory(owner, null) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        savedStateHandle: SavedStateHandle
    ): T {
        // Only PurposesViewModel or a supertype is accepted. This check is what lets the unchecked
        // cast to T hold, and any other class ends in IllegalArgumentException.
        if (modelClass.isAssignableFrom(PurposesViewModel::class.java)) {
            return PurposesViewModel(
                consentManager,
                navigator,
                uiConfig,
                logger,
                savedStateHandle
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
