package consent.navigation

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import consent2.ConsentScreen

/**
 * Navigation flow of the consent screens.
 */
interface ConsentFlow {
    /**
     * Opens the consent request screen; its backstack entry is set by [setConsentRequestPage]
     */
    fun showConsentRequest()
    /**
     * Records which page the consent request screen shows; it does not open a screen.
     */
    fun setConsentRequestPage(page: ConsentScreen)

    fun showPurposes()
    fun showPrivacySettings()
    fun openBrowser(title: String, url: String)
    fun showPartners()

    fun showPurposeLearnMore(purposeData: PurposeData)

    /**
     * @return true if it could move back in the history else false
     */
    fun goBack(): Boolean

    /**
     * Closes screens of the group from the top; closes the whole flow when every screen belongs to
     * it.
     */
    fun closeGroup(group: ScreenGroup)
}
