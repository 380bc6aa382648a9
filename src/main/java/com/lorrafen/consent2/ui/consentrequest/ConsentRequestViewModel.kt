package com.lorrafen.consent2.ui.consentrequest

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.consent.ConsentController
import app.consent.ConsentState
import app.consent.gdpr.GdprActions
import app.consent.utils.StringProvider
import app.consent4.ConsentNavigator
import com.lorrafen.consent2.ui.base.BaseConsentViewModel
import com.lorrafen.consent2.ui.base.navigation.LinkAction
import consent.gdpr.ConsentStatus2
import consent2.ConsentScreen
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import tracking.consent.ConsentStatus

/**
 * The request pages of the consent flow (terms, terms options, ads). The page follows the
 * controller's steps: easy consent shows the terms, ads consent the ads page, and FINISH closes the
 * flow. The shown page is kept in the saved state, so a recreated screen shows the same page.
 */
class ConsentRequestViewModel(
    navigator: ConsentNavigator,
    private val consentController: ConsentController,
    private val tracker: GdprActions,
    private val stringProvider: StringProvider,
    private val savedStateHandle: SavedStateHandle
) : BaseConsentViewModel<ConsentNavigator>(navigator) {

    private val page = MutableLiveData<ConsentScreen>()

    val screen: LiveData<ConsentScreen> = page

    private val steps: Disposable = consentController.getEventsFlow()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { onStep(it) }

    init {
        ConsentScreen.find(savedStateHandle.get<String>(KEY_SCREEN))?.let { showPage(it) }
    }

    private fun onStep(state: ConsentState) {
        when (state) {
            ConsentState.SHOW_EASY_CONSENT -> if (page.value != ConsentScreen.TermsOptionsScreen) {
                showPage(ConsentScreen.TermsScreen)
            }
            ConsentState.SHOW_ADS_CONSENT -> showPage(ConsentScreen.AdsScreen)
            ConsentState.FINISH -> navigator.close()
        }
    }

    private fun showPage(screen: ConsentScreen) {
        if (page.value == screen) return
        savedStateHandle[KEY_SCREEN] = screen.screenName
        page.value = screen
        navigator.openPage(screen)
    }

    /**
     * Accept on the terms page stores the easy consent and lets the controller choose the next step;
     * accept on the ads page stores GDPR accepted and finishes the flow; the options page goes back
     * to the terms.
     */
    fun onPositiveAction() {
        when (page.value) {
            ConsentScreen.TermsScreen -> {
                tracker.acceptTerms()
                consentController.getAdsConfig().setState(ConsentStatus.ACCEPTED)
                consentController.reset()
            }
            ConsentScreen.AdsScreen -> {
                tracker.accept()
                consentController.getConsentSettings().set(ConsentStatus2.ACCEPTED)
                consentController.requestConsentUpdate()
            }
            ConsentScreen.TermsOptionsScreen -> showPage(ConsentScreen.TermsScreen)
            null -> Unit
        }
    }

    /**
     * Handles an action:// link in the page text: a URL action opens the browser, the option
     * action shows the terms options page.
     */
    fun onLinkClicked(link: String) {
        val current = page.value ?: return
        tracker.trackLinkClick(link, current.screenName)
        when (val action = LinkAction.findAction(link)) {
            is LinkAction.UrlAction -> navigator.openWebPage(stringProvider.getString(action.titleResId), action.url)
            is LinkAction.ScreenAction -> showPage(ConsentScreen.TermsOptionsScreen)
            null -> Unit
        }
    }

    /** The ads page's message action (Manage options) opens the ad preferences. */
    fun onMessageAction() = navigator.openAdPreferences()

    /**
     * Back on the options page returns to the terms; on the other pages it is consumed, since the
     * flow must be answered.
     */
    fun onBackPressed() {
        if (page.value == ConsentScreen.TermsOptionsScreen) {
            showPage(ConsentScreen.TermsScreen)
        }
    }

    override fun onCleared() {
        steps.dispose()
    }

    private companion object {
        const val KEY_SCREEN = "screen"
    }
}
