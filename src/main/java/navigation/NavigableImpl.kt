/*
 * Navigates by sending the consent flow back one step.
 */
package navigation

import consent.navigation.ConsentFlow

class NavigableImpl(private val navigator: ConsentFlow) : Navigable {

    override fun navigate() {
        navigator.goBack()
    }
}
