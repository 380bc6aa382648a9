package app.process2

import android.app.ActivityManager

/**
 * True while the process is in the foreground or visible to the user.
 */
val ActivityManager.RunningAppProcessInfo.isVisible: Boolean
    get() = importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
