/*
 * Builds PrivacySettingsViewModel through a plain ViewModelProvider.Factory. It hands over the
 * dependencies stored in the factory, plus a settings url derived from the consent base url.
 */
package com.lorrafen.consent2.ui.privacysettings

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics5.EventLogger
import app.consent.ConsentController
import app.consent.utils.ConsentUrlProvider
import app.consent.utils.StringProvider
import consent.region.AppliesProvider
import navigation2.Router
import okhttp3.HttpUrl.Companion.toHttpUrl

class PrivacySettingsViewModelFactory(
    private val context: Context,
    private val consentManager: ConsentController,
    private val openSupportAction: () -> Unit,
    private val navigator: Router,
    private val logger: EventLogger,
    private val appliesProvider: AppliesProvider,
    private val resourceProvider: StringProvider
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PrivacySettingsViewModel::class.java)) {
            // "/setup" is appended to the base url. OkHttp's toHttpUrl then normalizes the result
            // and throws IllegalArgumentException if it is not a valid http or https url. The url
            // is computed only when this model is requested.
            val url = (ConsentUrlProvider.getBaseUrl(context) + "/setup")
                .toHttpUrl()
                .toString()
            return PrivacySettingsViewModel(
                url,
                consentManager,
                appliesProvider,
                openSupportAction,
                navigator,
                logger,
                resourceProvider
            ) as T
        }
        // Requests for any class that PrivacySettingsViewModel cannot satisfy fail here.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
