/*
 * Makes the activity window draw behind transparent status and navigation bars, and picks light or
 * dark bar icons to suit the background. On Android 11+ devices that neither DeviceChecks call
 * flags, it uses the WindowInsetsController. Otherwise it uses legacy system UI flags and window
 * flags, chosen by API level. Both paths then make the bar colors transparent, and on Q+ they turn
 * off contrast enforcement so the system draws no scrim over the bars.
 */
package app.consent.utils

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import com.lorrafen.consent2.R
import app.android.resolveBooleanAttribute
import device.DeviceChecks

/**
 * Customize consent dialog.
 *
 * @param darkBackground allows to set dark background, if value is `null` - it is taken from the fullscreen flag or the theme attribute
 */
internal fun Activity.setSystemBarsStyle(darkBackground: Boolean? = null) {
    // An explicit argument always wins. With no argument, the fullscreen resource forces dark to
    // false, and the theme attribute is then not read.
    val dark = if (darkBackground == null && resources.getBoolean(R.bool.eb_consent_fullscreen)) {
        false
    } else {
        darkBackground ?: resolveBooleanAttribute(
            attributeResId = R.attr.eb_consent_darkBackground
        )
    }

    window.apply {

        // Both device checks must be false to use the insets controller. Otherwise even Android
        // 11+ takes the legacy branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !DeviceChecks.requiresLegacyInsets() && !DeviceChecks.requiresLegacySystemUi()) {
            // Control status bar and navigation bar for Android 11 and above
            setDecorFitsSystemWindows(false)
            insetsController?.run {
                show(WindowInsets.Type.systemBars())
                // The mask limits the change to the light-status-bar bit. A value of 0 clears that
                // bit, giving light icons for a dark background.
                setSystemBarsAppearance(
                    if (dark) {
                        0
                    } else {
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                    },
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
                // Same pattern as above, applied to the navigation bar.
                setSystemBarsAppearance(
                    if (dark) {
                        0
                    } else {
                        WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                    },
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                )
            }
        } else {
            // Control status bar and navigation bar via legacy system UI flags
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

            // This flag is required for the statusBarColor and navigationBarColor assignments
            // below to take effect.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            if (!dark) {
                when {
                    // On O and later, both light-icon flags exist.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                        decorView.systemUiVisibility =
                            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                    }
                    // On M and N, only the light status bar flag exists, so the navigation bar is
                    // made translucent instead.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                        decorView.systemUiVisibility =
                            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                    }
                    else -> {
                        // Below M, neither light flag exists, so both bars are made translucent.
                        val flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                        addFlags(flags)
                    }
                }
            } else {
                val flags =
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                // Clears translucent flags that an earlier light-background call on this window
                // may have added.
                clearFlags(flags)
            }
        }

        statusBarColor = Color.TRANSPARENT
        navigationBarColor = Color.TRANSPARENT

        // Contrast enforcement controls only exist from Q onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isStatusBarContrastEnforced = false
            isNavigationBarContrastEnforced = false
        }
    }
}
