package com.lorrafen.sudoku.gui.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Fired when the user taps a notification: opens the app at its launcher activity.
 */
class ClickNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(launch)
    }
}
