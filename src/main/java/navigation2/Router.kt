/*
 * Navigation actions a screen can request: going back, opening a titled link, or opening the menu.
 */
package navigation2

interface Router {
    fun goBack()

    fun openLink(title: String, url: String)

    fun openMenu()
}
