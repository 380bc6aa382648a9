/*
 * Screen listener that also exposes the current and previous screen names.
 */
package app.screentime

internal interface ScreenTracker: ScreenChangeListener {
    val previousScreen: String?
    val currentScreen: String?
}
