/*
 * Controls system bars and window touch handling for activities and windows. Navigation bar hiding
 * is skipped when isUnityEnabled is true. In that case the status bar calls instead clear
 * translucent navigation and let content draw behind the bars. hideNavigationBarDirectly hides the
 * bar once and then keeps a listener that hides it again. Status bar changes are skipped below API
 * 23.
 */
package app.ui

import android.app.Activity
import android.graphics.Color
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.M
import android.os.Build.VERSION_CODES.P
import android.os.Build.VERSION_CODES.Q
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.abtest.isUnityEnabled
import calendar.Theme
import com.lorrafen.sudoku.gui.activity.CoreThemeActivity
import app.analytics3.Logger2

fun Window.hideNavigationBar() {
    if (!isUnityEnabled()) hideNavigationBarDirectly()
}

fun Window.hideNavigationBarDirectly() {
    val hide = {
        WindowCompat
            .getInsetsController(this, decorView.rootView)
            ?.also { controller ->
                val behavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                controller.systemBarsBehavior = behavior
                controller.hide(WindowInsetsCompat.Type.navigationBars())
            }
    }
    hide.invoke()
    Logger2.logFine("Hide NavigationBar directly")
    // setOnSystemUiVisibilityChangeListener replaces any earlier listener on the decor view, so
    // repeated calls keep only the latest hide lambda.
    decorView.setOnSystemUiVisibilityChangeListener { hideNavigationBarOnListener(hide, it) }
}

// Hides the navigation bar again whenever the system shows it
private fun hideNavigationBarOnListener(hide: () -> WindowInsetsControllerCompat?, visibility: Int) {
    // and binds tighter than ==, so this tests the fullscreen bit: a visibility of 0 hides the bar
    // again, while one with SYSTEM_UI_FLAG_FULLSCREEN set is left alone.
    if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
        hide.invoke()
        Logger2.logFine("Hide NavigationBar by listener")
    }
}

fun Activity.hideStatusBar() {
    when {
        SDK_INT < M -> Unit
        else -> window?.also { window: Window ->
            if (isUnityEnabled()) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                WindowCompat.setDecorFitsSystemWindows(window, false)
            }

            if (SDK_INT >= P) {
                // From API 28, lets the window extend into the cutout area on short edges.
                window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }

            Logger2.logInfo("hideStatusBar")

            // Hide status bar
            WindowCompat.getInsetsController(window, rootView)?.also { controller ->
                controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                // Both types are hidden together; with this behaviour a swipe shows them only
                // temporarily.
                val types = WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.displayCutout()
                controller.hide(types)
            }
        }
    }
}

fun Window.setStatusBarLight(view: View, isLight: Boolean, @ColorInt color: Int) {
    // Runs before the API check, so on levels below 23 this still changes window flags when Unity
    // is enabled.
    if (isUnityEnabled()) {
        clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        WindowCompat.setDecorFitsSystemWindows(this, false)
    }

    when {
        SDK_INT < M -> Unit
        else -> {
            Logger2.logInfo("makeStatusBarLight $isLight")
            WindowCompat.getInsetsController(this, view)?.also { controller ->
                val types = WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.captionBar()
                controller.show(types)
                //For the light and dark status bars
                controller.isAppearanceLightStatusBars = isLight
            }

            setStatusBarColor(color)

            if (SDK_INT >= Q) {
                // Without this, API 29 and later may draw their own contrast scrim behind a
                // transparent bar, hiding the chosen colour.
                isStatusBarContrastEnforced = false
            }
        }
    }
}

/**
 * JvmOverloads gives Java callers versions with no arguments or with only isLight; the defaults
 * are light status bar icons on a transparent bar.
 */
@JvmOverloads
fun Activity.setStatusBarLight(isLight: Boolean = true, @ColorInt color: Int = Color.TRANSPARENT) {
    window?.also { window: Window ->
        val view: View = this.window.decorView
        window.setStatusBarLight(view = view, isLight = isLight, color = color)
    }
}

/**
 * A null activity or window does nothing.
 */
fun Activity?.setWindowBackground(@AttrRes attrResId: Int) {
    this?.also { activity: Activity ->
        activity.window?.also { window: Window ->
            window.setBackgroundDrawableResource(activity.getResourceIdFromAttr(attrResId))
        }
    }
}

val Activity.rootView: View
    get() = findViewById(android.R.id.content)

/**
 * Any activity that is not a CoreThemeActivity falls back to WHITE.
 */
val Activity.sudokuColorTheme: Theme
    get() = (this as? CoreThemeActivity)?.colorTheme ?: Theme.WHITE

/**
 * SEPIA counts as not dark.
 */
val Activity.sudokuDarkTheme: Boolean
    get() = sudokuColorTheme == Theme.DARK

/**
 * FLAG_NOT_TOUCHABLE makes the window ignore all touches until enableTouch clears it; a null
 * activity or window is a no-op.
 */
fun Activity?.disableTouch() {
    this?.run {
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }
}

fun Activity?.enableTouch() {
    this?.run {
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }
}
