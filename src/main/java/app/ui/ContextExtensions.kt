/*
 * Adds Context helpers for theme lookups, package-based game defaults, feature gating,
 * connectivity, layout direction, unit conversion and device configuration. Several values are
 * recomputed on each access from the package name, resources or stored preferences.
 */
package app.ui

import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.util.TypedValue
import androidx.annotation.AnyRes
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.text.TextUtilsCompat
import androidx.core.view.ViewCompat
import app.abtest.isAnyFeatureEnabled
import app.abtest.isAnyNativeUnityMigrate
import app.difficulty.Complexity
import app.difficulty.GameDataPrefs
import com.lorrafen.sudoku.LorrafenApplication
import com.lorrafen.sudoku.R
import java.util.Locale
import navigation3.Navigator

/**
 * Get color from the theme.
 */
@ColorInt
fun Context.getColorFromAttr(@AttrRes colorAttr: Int): Int {
    val typedArray = obtainStyledAttributes(intArrayOf(colorAttr))
    try {
        // Index 0 is the only requested attribute; an unresolved attribute yields 0, and the
        // finally block recycles the array even if getColor throws.
        return typedArray.getColor(/* index = */ 0, /* defValue = */ 0)
    } finally {
        typedArray.recycle()
    }
}

/**
 * Get resourceId from the theme.
 */
@AnyRes
fun Context.getResourceIdFromAttr(@AttrRes attrResId: Int): Int {
    val typedValue = TypedValue()
    theme.resolveAttribute(attrResId, typedValue, true)
    // A fresh TypedValue has resourceId 0, so an attribute that does not resolve to a resource
    // returns 0.
    return typedValue.resourceId
}

val Context.packageDefaultComplexityValues: Array<Complexity>
    get() = if (packageName == "com.lorrafen.killer.sudoku.free") Complexity.killerDefaults() else Complexity.classicDefaults()

val Context.packageDefaultGameType: String
    get() = if (packageName == "com.lorrafen.killer.sudoku.free") "killer" else "classic"

val Context.isAllowRunUnity: Boolean
    get() = when {
        // When the native migration flag is on, the stored migration state decides; otherwise any
        // enabled feature allows it.
        isAnyNativeUnityMigrate() -> isNativeMigrationSuccess
        else -> isAnyFeatureEnabled()
    }

val Context.isConnected: Boolean
    get() {
        (getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
            ?.also { manager ->
                manager.activeNetworkInfo
                    ?.also { info ->
                        return info.isConnectedOrConnecting
                    }
            }
        // Reached when the connectivity service or an active network is missing; the return inside
        // the inline also leaves the getter early.
        return false
    }

fun isRtlLayout(): Boolean {
    // Uses the default locale, not this context's configuration.
    return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) ==
            ViewCompat.LAYOUT_DIRECTION_RTL
}

/**
 * Converts DPs to PXs.
 */
inline fun Context.dpToPx(dp: Float): Float {
    // Example: density 2.0 turns 16 dp into 32 px.
    return dp * resources.displayMetrics.density
}

/**
 * Goes through applicationContext, so any Context works, but it still casts to
 * LorrafenApplication.
 */
val Context.navigator: Navigator
    get() = (applicationContext as LorrafenApplication).navigator

val Context.isInPortrait: Boolean
    get() = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

val Context.isKillerGameApp: Boolean
    get() = packageName == "com.lorrafen.killer.sudoku.free"

val Context.isNativeMigrationSuccess: Boolean
    get() = GameDataPrefs(this).isNativeMigrationState

val Context.isTabletApp: Boolean
    get() = resources.getBoolean(R.bool.is_tablet_app)
