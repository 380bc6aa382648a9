/*
 * Holds the page URL, title and a ViewState. The state starts as Loading, moves to Content when a
 * page finishes or to Error when the client reports one, and returns to Loading on retry.
 */
package com.lorrafen.consent2.ui.browser

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrafen.consent2.R
import com.lorrafen.consent2.ui.base.BaseConsentViewModel
import consent3.ConsentModule
import navigation.Navigable
import app.consent.utils.StringProvider
import web.ErrorType
import web.ViewState

class BrowserViewModel(
    val url: String,
    val screenTitle: String,
    navigator: Navigable,
    private val resourceProvider: StringProvider
) : BaseConsentViewModel<Navigable>(navigator) {

    private val state = MutableLiveData<ViewState>(ViewState.Loading)

    val viewState: LiveData<ViewState> = state

    /**
     * Both toolbar and back navigation run only if the fragment has resumed since the last
     * navigation.
     */
    fun onNavigationClick() = withNavigator(consumeReadyState = true) {
        navigator.navigate()
    }

    fun onBackPressed() = withNavigator(consumeReadyState = true) {
        navigator.navigate()
    }

    fun onError(errorType: ErrorType) {
        state.value = ViewState.Error(
            resourceProvider.getString(
                when (errorType) {
                    ErrorType.HTTP_ERROR -> R.string.eb_consent_site_connection_error_message
                    ErrorType.CONNECTION_ERROR -> R.string.eb_consent_browser_no_connection
                }
            )
        )
    }

    fun onPageFinished() {
        // An Error is kept when the page later finishes, so the error panel is not replaced by
        // Content. Only retry leaves Error.
        if (state.value is ViewState.Error) {
            ConsentModule.instance.log("BrowserViewModel can't change state: browser finished load url with error")
        } else {
            state.value = ViewState.Content
        }
    }

    fun onRetryClicked() {
        state.value = ViewState.Loading
    }
}
