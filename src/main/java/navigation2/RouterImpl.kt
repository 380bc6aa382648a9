/*
 * Forwards Router calls to the consent flow, mapping goBack to showPurposes, openMenu to the
 * flow's goBack, and openLink to openBrowser.
 */
package navigation2

import consent.navigation.ConsentFlow

class RouterImpl(private val navigator: consent.navigation.ConsentFlow) : navigation2.Router {
    override fun goBack() {
        navigator.showPurposes()
    }

    override fun openLink(title: String, url: String) {
        navigator.openBrowser(title, url)
    }

    override fun openMenu() {
        navigator.goBack()
    }
}
