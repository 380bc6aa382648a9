/*
 * Declares the navigation actions that the consent screens can trigger.
 */
package app.consent4

import consent2.ConsentScreen

interface ConsentNavigator {
    fun goBack()

    fun openWebPage(title: String, url: String)

    fun close()

    fun openPage(screen: ConsentScreen)

    fun openAdPreferences()
}
