/*
 * Routes consent screen actions to the flow navigator: back navigation, closing the consent screen
 * group, a titled browser page, the partners screen, and a purpose's learn-more details.
 */
package app.consent11

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import consent.navigation.ConsentFlow as ConsentFlowNavigator
import consent.navigation.ScreenGroup

class ConsentRouter(
    private val navigator: ConsentFlowNavigator
) {
    fun openPrivacyPolicy() = navigator.goBack()

    fun openConsentScreen() = navigator.closeGroup(ScreenGroup.CONSENT)

    fun openUrl(title: String, url: String) = navigator.openBrowser(title, url)

    fun closeScreen() = navigator.showPartners()

    fun showPurposeDetails(purposeData: PurposeData) {
        navigator.showPurposeLearnMore(purposeData)
    }

}
