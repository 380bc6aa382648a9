/*
 * Typed getters for system services. The activity and connectivity getters cast with as, which
 * throws if the service is missing or of another type. The keyguard, power and window getters use
 * as? and return null instead, which DisplayUtils checks.
 */
package app.android

import android.app.ActivityManager
import android.app.KeyguardManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.PowerManager
import android.view.WindowManager

fun Context.getActivityManager() = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

fun Context.getConnectivityManager() = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

fun Context.getKeyguardManager() = getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager

fun Context.getPowerManager() = getSystemService(Context.POWER_SERVICE) as? PowerManager

fun Context.getWindowManager() = getSystemService(Context.WINDOW_SERVICE) as? WindowManager
