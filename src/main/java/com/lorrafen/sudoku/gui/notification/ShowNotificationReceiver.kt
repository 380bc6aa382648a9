package com.lorrafen.sudoku.gui.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import notifications.NotificationScheduler

/**
 * Fired by the daily alarms that NotificationScheduler sets: shows the reminder.
 */
class ShowNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        NotificationScheduler.showReminder(context)
    }
}
