/*
 * Runs a consent popup screen according to the PopupType it was opened with, and turns controller
 * and navigator events into two LiveData signals for the UI. onStart always listens for navigator
 * close events. When shouldStart is true it starts the consent flow (NORMAL, after the splash
 * signal), only waits on the controller's first event (UPDATE), or hands off to the browser or
 * privacy settings. Close events and a FINISH event both end in finish, which clears the navigator
 * and signals consentFlowFinished.
 */
package com.lorrafen.consent2.ui.consent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrafen.consent2.ui.base.navigation.LinkAction
import app.consent.ConsentController
import app.consent.ConsentState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.await
import app.legal.PopupType
import consent3.ConsentModule
import consent.navigation.ConsentNavigator
import app.consent.utils.StringProvider

class ConsentViewModel(
    private val navigator: ConsentNavigator,
    private val openMode: PopupType,
    private val consentManager: ConsentController,
    private val resourceProvider: StringProvider
) : ViewModel() {

    private val _consentFlowReady = MutableLiveData<Unit>()
    val consentFlowReady: LiveData<Unit> = _consentFlowReady

    private val _consentFlowFinished = MutableLiveData<Unit>()
    val consentFlowFinished: LiveData<Unit> = _consentFlowFinished

    /**
     * This flow has no replay or buffer, so an emit with no active collector is dropped;
     * onEasySplashFlowFinished only releases the NORMAL start if it comes after onStart.
     */
    private val easySplashFlowFinished = MutableSharedFlow<Unit>()

    fun onStart(shouldStart: Boolean) {
        ConsentModule.instance.log("[ConsentViewModel] start flow with mode=$openMode")
        subscribeToIsReadyToFinish()
        if (shouldStart) {
            when (openMode) {
                PopupType.NORMAL -> {
                    // Waits for the easy splash flow to finish before starting the consent flow
                    viewModelScope.launch {
                        easySplashFlowFinished.first()
                        consentManager.start().await()
                    }
                    subscribeToConsentNavigation()
                }
                PopupType.UPDATE -> {
                    subscribeToConsentNavigation()
                }
                PopupType.TERMS -> navigator.openBrowser(
                    resourceProvider.getString(LinkAction.UrlAction.open_terms_url.titleResId),
                    LinkAction.UrlAction.open_terms_url.url
                )
                PopupType.PRIVACY_POLICY -> navigator.openBrowser(
                    resourceProvider.getString(LinkAction.UrlAction.open_privacy_url.titleResId),
                    LinkAction.UrlAction.open_privacy_url.url
                )
                PopupType.PRIVACY_SETTINGS -> navigator.showPrivacySettings()
            }
        }
    }

    private fun subscribeToConsentNavigation() {
        viewModelScope.launch {
            // Only the first event is taken: FINISH ends the screen at once, and any other state
            // shows the consent request; firstOrError fails if the stream completes without an
            // event.
            when (consentManager.getEventsFlow().firstOrError().await()) {
                ConsentState.FINISH -> finish()
                else -> {
                    // postValue hands the signal to the main thread, so observers may see it after
                    // showConsentRequest has already run.
                    _consentFlowReady.postValue(Unit)
                    navigator.showConsentRequest()
                }
            }
        }
    }

    private fun subscribeToIsReadyToFinish() {
        viewModelScope.launch {
            navigator.closeEvents.asFlow().collect { finish() }
        }
    }

    fun onBackPressed() {
        navigator.onBackPressed()
    }

    /** Emits the easy splash finish event that the normal consent flow waits for */
    fun onEasySplashFlowFinished() {
        viewModelScope.launch {
            easySplashFlowFinished.emit(Unit)
        }
    }

    private fun finish() {
        navigator.clear()
        // Direct assignment needs the main thread; the callers run in viewModelScope on the main
        // dispatcher.
        _consentFlowFinished.value = Unit
    }
}
