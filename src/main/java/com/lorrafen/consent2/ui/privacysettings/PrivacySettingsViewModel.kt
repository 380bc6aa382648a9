/*
 * Backs the privacy settings screen by exposing a title as LiveData, the region from
 * AppliesProvider, and the do-not-sell state, which it reads from and writes to the consent
 * status. It forwards analytics, support and navigation actions. Each navigation method runs only
 * while the base class flag isNavigatorReady is true and clears the flag first, so repeated taps
 * trigger at most one navigation. deleteUserData waits for the consent listener's provider before
 * it opens a deep link and wipes app data.
 */
package com.lorrafen.consent2.ui.privacysettings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics5.EventLogger
import app.android.getActivityManager
import app.android.isNotNullOrEmpty
import app.ccpa.DoNotSellStatus
import app.consent.ConsentController
import app.consent.utils.StringProvider
import com.lorrafen.consent2.R
import com.lorrafen.consent2.ui.base.BaseConsentViewModel
import com.lorrafen.consent2.ui.base.navigation.LinkAction
import consent.region.AppliesProvider
import consent.region.Region2
import navigation2.Router
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass
import io.reactivex.android.schedulers.AndroidSchedulers

@Suppress("unused")
class PrivacySettingsViewModel(
    val url: String,
    private val consentManager: ConsentController,
    private val appliesProvider: AppliesProvider,
    private val openSupportAction: () -> Unit,
    navigator: Router,
    private val logger: EventLogger,
    private val resourceProvider: StringProvider
) : BaseConsentViewModel<Router>(navigator) {

    companion object {
        @JvmField
        internal val PRIVACY_SETTINGS_VIEW_MODEL_KCLASS: KClass<PrivacySettingsViewModel> = PrivacySettingsViewModel::class
    }

    /**
     * Read again on every access, so the fallback title follows the current string resources.
     */
    private val defaultTitle: String
        get() = resourceProvider.getString(R.string.eb_consent_site_privacy_settings)

    private val _title = MutableLiveData(defaultTitle)
    val title: LiveData<String> = _title

    val region: Region2 get() = appliesProvider.region

    /**
     * The listener must be non-null or this throws. The provider gets at most 30 seconds, and a
     * timeout or error is turned into completion instead of an error, with the callback observed
     * on the main thread.
     */
    fun deleteUserData(activity: Activity, deepLink: String) {
        consentManager.listener!!
            .getProvider()
            .timeout(30, TimeUnit.SECONDS)
            .onErrorComplete()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // A failure to start the deep link activity is swallowed, so clearing user data
                // still runs.
                kotlin.runCatching {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    activity.startActivity(intent)
                }
                // ActivityManager.clearApplicationUserData erases all of this app's data, and
                // Android then kills the app's process.
                activity.getActivityManager().clearApplicationUserData()
            }
    }

    fun close() {
        if (isNavigatorReady) {
            isNavigatorReady = false
            navigator.openMenu()
        }
    }

    fun openAdsPreferencesScreen() {
        if (isNavigatorReady) {
            isNavigatorReady = false
            navigator.goBack()
        }
    }

    fun openLink(link: String) {
        if (isNavigatorReady) {
            isNavigatorReady = false

            // A link matching a known LinkAction opens with that action's localized title and url.
            // Any other link opens exactly as given, with an empty title.
            LinkAction.findActionByUrl(link)
                ?.let { action ->
                    navigator.openLink(resourceProvider.getString(action.titleResId), action.url)
                } ?: navigator.openLink("", link)
        }
    }

    /**
     * Only the exact string "on" maps to REJECTED. Any other value, including "ON" or null-like
     * text, records ACCEPTED.
     */
    fun setDoNotSellDataState(status: String) {
        consentManager.getConsentStatus().setState(
            if (status == "on") {
                DoNotSellStatus.REJECTED
            } else {
                DoNotSellStatus.ACCEPTED
            }
        )
    }

    fun isDoNotSellMyDataEnabled(): Boolean {
        return consentManager.getConsentStatus().state.doNotSellMyData
    }

    fun logEvent(eventName: String, params: Map<String, String>) {
        logger.logEvent(eventName, params)
    }

    fun openSupport() = openSupportAction()

    fun updateTitle(title: String?) {
        // A null or empty title falls back to the default resource title, and anything else is
        // shown as given.
        _title.value = if (!title.isNotNullOrEmpty()) {
            defaultTitle
        } else {
            title
        }
    }
}
