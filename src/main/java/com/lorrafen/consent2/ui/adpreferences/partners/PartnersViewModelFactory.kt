/*
 * Supplies the framework with PartnersViewModel instances, passing along the four collaborators it
 * was given. A request for PartnersViewModel or any of its supertypes gets a new instance. Any
 * other class throws IllegalArgumentException, and the unchecked cast to T relies on that check.
 */
package com.lorrafen.consent2.ui.adpreferences.partners

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.consent.ConsentController
import app.consent.utils.StringProvider
import app.consent11.ConsentRouter
import app.consent9.ConsentActions

class PartnersViewModelFactory(
    private val navigator: ConsentRouter,
    private val consentManager: ConsentController,
    private val resourceProvider: StringProvider,
    private val logger: ConsentActions
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            modelClass.isAssignableFrom(PartnersViewModel::class.java) -> {
                PartnersViewModel(
                    consentManager,
                    navigator,
                    resourceProvider,
                    logger
                )
            }
            else -> throw IllegalArgumentException("Unknown ViewModel class")
        } as T
    }
}
