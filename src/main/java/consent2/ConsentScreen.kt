/*
 * Each consent screen is a sealed singleton that carries string resource ids for its title,
 * message, optional message action and positive button. It also carries a screenName key and a
 * navigation bar flag. find maps a name back to its object and returns null for null or unknown
 * names.
 */
package consent2

import androidx.annotation.StringRes
import com.lorrafen.consent2.R

sealed class ConsentScreen(
    @StringRes val titleResId: Int?,
    @StringRes val messageResId: Int,
    @StringRes val messageActionResId: Int?,
    @StringRes val positiveActionResId: Int,
    val screenName: String,
    val isNavigationBarVisible: Boolean = false
) {

    /**
     * False only when the screen was built with a null titleResId, as TermsOptionsScreen is.
     */
    val hasTitle
        get() = titleResId != null

    val hasMessageAction
        get() = messageActionResId != null

    companion object {
        /**
         * Matching is by exact screenName, so the three names must stay distinct, and a new
         * subclass needs its own branch here or find returns null for it.
         */
        fun find(screenName: String?): ConsentScreen? {
            return when (screenName) {
                TermsScreen.screenName -> TermsScreen
                TermsOptionsScreen.screenName -> TermsOptionsScreen
                AdsScreen.screenName -> AdsScreen
                else -> null
            }
        }
    }

    internal object TermsScreen : ConsentScreen(
        titleResId = R.string.eb_consent_terms_title,
        messageResId = R.string.eb_consent_terms_message,
        messageActionResId = null,
        positiveActionResId = R.string.eb_consent_action_accept,
        screenName = "terms"
    )

    /**
     * Of the three screens, only this one has no title and shows the navigation bar, and its
     * positive action is back rather than accept.
     */
    internal object TermsOptionsScreen : ConsentScreen(
        titleResId = null,
        messageResId = R.string.eb_consent_terms_options_message,
        messageActionResId = null,
        positiveActionResId = R.string.eb_consent_action_back,
        screenName = "terms_options",
        isNavigationBarVisible = true
    )

    internal object AdsScreen : ConsentScreen(
        titleResId = R.string.eb_consent_ads_title,
        messageResId = R.string.eb_consent_ads_message,
        messageActionResId = R.string.eb_consent_ads_see_more,
        positiveActionResId = R.string.eb_consent_action_accept,
        screenName = "ads"
    )
}
