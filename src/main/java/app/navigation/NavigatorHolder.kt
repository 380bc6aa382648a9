/*
 * Attaches and detaches the navigator that later navigation commands reach.
 */
package app.navigation

internal interface NavigatorHolder {

    fun setNavigator(navigator: Navigator)

    fun clearNavigator()
}
