/*
 * Callback for the screen now shown, where null means none.
 */
package app.screentime

internal interface ScreenChangeListener {
    fun onScreenChanged(screen: String?)
}
