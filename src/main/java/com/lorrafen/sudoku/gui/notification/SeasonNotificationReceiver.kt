package com.lorrafen.sudoku.gui.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.season.NotificationTiming
import com.lorrafen.sudoku.R
import notifications.NotificationScheduler

/**
 * Fired by the alarms that SeasonNotificationScheduler sets for a season event: shows the
 * notification for the timing the alarm carries (start, day after, days before the end).
 */
class SeasonNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val timing = NotificationTiming.values().getOrNull(intent.getIntExtra("EVENT_NOTIFICATION_TYPE", -1)) ?: return
        val message = when (timing) {
            NotificationTiming.START -> R.string.season_notification_start
            NotificationTiming.DAY_AFTER -> R.string.season_notification_day_after
            NotificationTiming.FIVE_DAYS_BEFORE -> R.string.season_notification_five_days_before
            NotificationTiming.THREE_DAYS_BEFORE -> R.string.season_notification_three_days_before
            NotificationTiming.LAST_CHANCE -> R.string.season_notification_last_chance
        }
        NotificationScheduler.showNotification(context, context.getString(R.string.season_notification_title), context.getString(message))
    }
}
