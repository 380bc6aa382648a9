/*
 * Builds ConsentRequestViewModel with the SavedStateHandle that AbstractSavedStateViewModelFactory
 * supplies for the given owner, plus the navigator, consent controller, GDPR actions and string
 * provider it was constructed with. It passes null default arguments to the base factory, so the
 * handle holds only state that was saved earlier.
 */
package com.lorrafen.consent2.ui.consentrequest

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.consent.ConsentController
import app.consent.gdpr.GdprActions
import app.consent.utils.StringProvider
import app.consent4.ConsentNavigator

class ConsentRequestViewModelFactory(
    owner: SavedStateRegistryOwner,
    private val navigator: ConsentNavigator,
    private val consentManager: ConsentController,
    private val consentLogger: GdprActions,
    private val resourceProvider: StringProvider
) :
    AbstractSavedStateViewModelFactory(owner, null) {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        if (modelClass.isAssignableFrom(ConsentRequestViewModel::class.java)) {
            return ConsentRequestViewModel(
                navigator,
                consentManager,
                consentLogger,
                resourceProvider,
                handle
            ) as T
        }
        // Any requested class that is neither ConsentRequestViewModel nor one of its supertypes
        // ends here with an exception.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
