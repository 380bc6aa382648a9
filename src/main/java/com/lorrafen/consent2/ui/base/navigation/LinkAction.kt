package com.lorrafen.consent2.ui.base.navigation

import androidx.annotation.StringRes
import com.lorrafen.consent2.R
import com.lorrafen.consent2.ui.base.navigation.LinkAction.ScreenAction.open_option_screen
import com.lorrafen.consent2.ui.base.navigation.LinkAction.UrlAction.open_ads_privacy_url
import com.lorrafen.consent2.ui.base.navigation.LinkAction.UrlAction.open_privacy_url
import com.lorrafen.consent2.ui.base.navigation.LinkAction.UrlAction.open_tcf_url
import com.lorrafen.consent2.ui.base.navigation.LinkAction.UrlAction.open_terms_url
import consent3.ConsentModule

/**
 * Actions from other modules to link consent
 * Actions for open link into browser
 * Actions for open link consent screen
 */
sealed class LinkAction {

    /**
     * Taken from the class name, so open_terms_url yields "open_terms_url". Renaming an object
     * changes the string that findAction accepts.
     */
    val action: String
        get() = javaClass.simpleName

    sealed class UrlAction(@StringRes val titleResId: Int, val url: String) : LinkAction() {
        object open_terms_url :
            UrlAction(R.string.eb_consent_terms, "https://publisher.example/terms.no-nav")

        object open_privacy_url :
            UrlAction(R.string.eb_consent_privacy_policy, "https://publisher.example/privacy.no-nav")

        /**
         * Shares its title resource with open_privacy_url; only the address differs.
         */
        object open_ads_privacy_url :
            UrlAction(
                R.string.eb_consent_privacy_policy,
                "https://publisher.example/privacy.no-nav#appendix_a"
            )

        object open_tcf_url :
            UrlAction(
                R.string.eb_consent_ads_pref_iab_partners,
                "https://iabeurope.eu/tcf-2-0/"
            )
    }

    sealed class ScreenAction : LinkAction() {

        object open_option_screen :
            ScreenAction()
    }

    companion object {

        private const val actionScheme = "action://"

        /**
         * Find action by action scheme url
         * It can be action for open url or open link consent screen
         */
        internal fun findAction(action: String?): LinkAction? {
            val url = action?.replace(actionScheme, "")
            return when (url) {
                open_terms_url.action -> open_terms_url
                open_privacy_url.action -> open_privacy_url
                open_ads_privacy_url.action -> open_ads_privacy_url
                open_tcf_url.action -> open_tcf_url
                open_option_screen.action -> open_option_screen
                else -> {
                    // Unknown or null actions are logged and reported as null rather than thrown.
                    ConsentModule.instance.log("[LinkAction] action=$action should be implemented")
                    null
                }
            }
        }

        /**
         * Find action for [webUrl]
         */
        internal fun findActionByUrl(webUrl: String?): UrlAction? {
            // Compares the whole URL exactly, so a URL with an extra query or a different fragment
            // returns null.
            return when (webUrl) {
                open_terms_url.url -> open_terms_url
                open_privacy_url.url -> open_privacy_url
                open_ads_privacy_url.url,
                open_tcf_url.url -> open_ads_privacy_url
                else -> null
            }
        }
    }
}
