/*
 * Passes each consent navigation request to a ConsentFlow, with one flow call per method and no
 * state of its own. Closing hands the whole CONSENT screen group to closeGroup.
 */
package app.consent4

import consent.navigation.ConsentFlow
import consent.navigation.ScreenGroup
import consent2.ConsentScreen

class ConsentNavigatorImpl(
    private val navigator: ConsentFlow,
) : ConsentNavigator {
    override fun goBack() {
        navigator.goBack()
    }

    override fun openWebPage(title: String, url: String) {
        navigator.openBrowser(title, url)
    }

    override fun close() {
        navigator.closeGroup(ScreenGroup.CONSENT)
    }

    override fun openPage(page: ConsentScreen) {
        navigator.setConsentRequestPage(page)
    }

    override fun openAdPreferences() {
        navigator.showPurposes()
    }
}
