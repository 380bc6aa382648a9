/*
 * Schedules daily reminder alarms and posts the notifications they lead to. scheduleDaily and
 * scheduleNextNotification both go through scheduleNotifications. It saves the base time and
 * remaining count in GameDataPrefs and sets one exact wake-up alarm per day, using the day index
 * as the request code of a broadcast to ShowNotificationReceiver. showReminder lowers the
 * remaining count, and showNotification posts on CHANNEL_ID, raises notificationsCounter and
 * broadcasts it as a badge count. cancelAll reverses this, and on Android O and later
 * createChannel registers the channel that showNotification posts to.
 */
package notifications

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.AlarmManagerCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.difficulty.GameDataPrefs
import app.ui.packageDefaultGameType
import app.ui.isAllowRunUnity
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.gui.notification.ClickNotificationReceiver
import com.lorrafen.sudoku.gui.notification.ShowNotificationReceiver
import app.analytics3.Logger2
import java.util.Calendar
import java.util.Random
import java.util.concurrent.TimeUnit

@Suppress("SpellCheckingInspection")
object NotificationScheduler {
    /**
     * Shared by createChannel and the builder in showNotification, so both must use the same
     * value.
     */
    private const val CHANNEL_ID = "com.lorrafen.sudoku_notification_channel"

    // When scheduling happens outside 7:00-22:00, alarms are shifted by nine hours.
    val quietHoursDelay: Long
        get() {
            val calendar = Calendar.getInstance()
            val currentHour = calendar[Calendar.HOUR_OF_DAY]
            // The range 7 until 22 covers 7:00 through 21:59, so at 21:59 the result is 0 and at
            // 23:30 it is 32,400,000 ms; the value is recomputed from the clock on every read.
            return if (currentHour in 7 until 22) 0L else TimeUnit.HOURS.toMillis(9)
        }

    /**
     * Supplies a fresh id per posted notification, so each call adds a separate notification
     * instead of replacing the previous one.
     */
    private val random = Random()

    fun cancelAll(context: Context) {
        // If AlarmManager is unavailable, neither posted notifications nor alarms are cancelled,
        // but the counter and badge below are still reset.
        ContextCompat.getSystemService(context, AlarmManager::class.java)?.let { alarm ->
            NotificationManagerCompat.from(context).cancelAll()
            // Day indices 1 to 14 match the count that scheduleDaily passes to
            // scheduleNotifications.
            for (type in 1..14) {
                // Because of FLAG_NO_CREATE the lookup yields null when no alarm was set for that
                // index, and that index is then skipped.
                getCancelPendingIntent(context, type)?.let { alarm.cancel(it) }
            }
        }

        GameDataPrefs(context).notificationsCounter = 0
        updateBadgeCount(context, 0)
    }

    fun createChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = "Sudoku"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val mChannel = NotificationChannel(CHANNEL_ID, name, importance)
            val nm = ContextCompat.getSystemService(context, NotificationManager::class.java)
            nm?.createNotificationChannel(mChannel)
        }
    }

    /**
     * Every day uses an identical Intent, so the request code is what keeps each day's
     * PendingIntent distinct; FLAG_CANCEL_CURRENT replaces any existing one with that code.
     */
    fun getShowPendingIntent(context: Context, type: Int): PendingIntent = PendingIntent.getBroadcast(context, type,
        Intent(context, ShowNotificationReceiver::class.java),
        PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    /**
     * Must build the same Intent and request code as getShowPendingIntent so that the lookup finds
     * the PendingIntent that scheduling created.
     */
    fun getCancelPendingIntent(context: Context, type: Int): PendingIntent? = PendingIntent.getBroadcast(context, type,
        Intent(context, ShowNotificationReceiver::class.java),
        PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)

    fun scheduleNextNotification(context: Context) {
        if (context.isAllowRunUnity) return

        val data = GameDataPrefs(context)
        val now = System.currentTimeMillis()
        // The remainder is the time elapsed since the latest whole-day step after lastActivity.
        // Example: lastActivity at 10:00 three days ago and now 15:00 give 5 hours, so nextOffset
        // is 10:00 today and the first alarm is 10:00 tomorrow.
        val nextNotificationOffset = ((now - data.lastActivity) % ONE_DAY_MILLIS)
        val nextOffset = now - nextNotificationOffset
        scheduleNotifications(context, nextOffset, data.notificationsLeft)
    }

    fun scheduleDaily(context: Context) {
        if (context.isAllowRunUnity) return

        // Starts a full run of 14 alarms, the first one day from now.
        scheduleNotifications(context, System.currentTimeMillis(), 14)
    }

    /**
     * Alarm k fires k days after nextOffset plus the quiet-hours shift. Example: count 3 with no
     * shift gives nextOffset+1d, +2d and +3d. A count of 0 or less sets no alarms but still stores
     * the values.
     */
    fun scheduleNotifications(context: Context, nextOffset: Long, count: Int) {
        if (context.isAllowRunUnity) return

        val data = GameDataPrefs(context)
        // Stored so that scheduleNextNotification can later realign to the same time of day and
        // reschedule only the alarms still left.
        data.lastActivity = nextOffset
        data.notificationsLeft = count

        // Read once so every alarm in the batch gets the same shift, even if the hour changes
        // during the loop.
        val quietHoursDelay = quietHoursDelay
        ContextCompat.getSystemService(context, AlarmManager::class.java)?.let { alarm ->
            for (type in 1..count) {
                val notifTime = (ONE_DAY_MILLIS * type) + nextOffset + quietHoursDelay
                setExactAlarm(alarm, notifTime, getShowPendingIntent(context, type))
            }
        }
    }

    private fun updateBadgeCount(context: Context, count: Int) {
        Logger2.log("SudokuNotification barge counter = $count, ${context.packageDefaultGameType}")

        // Without a launcher activity of this package there is no class name to send, so no badge
        // broadcast is made.
        val className = getLauncherActivityName(context) ?: return

        val intent = Intent("android.intent.action.BADGE_COUNT_UPDATE")
        intent.putExtra("badge_count", count)
        intent.putExtra("badge_count_package_name", context.packageName)
        intent.putExtra("badge_count_class_name", className)
        context.sendBroadcast(intent)
    }

    private fun getLauncherActivityName(context: Context): String? {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)

        val activities = context.packageManager.queryIntentActivities(intent, 0)

        val topActivity =
            activities.firstOrNull { it.activityInfo.applicationInfo.packageName.equals(context.packageName, ignoreCase = true) }
        return topActivity?.activityInfo?.name
    }

    fun showReminder(context: Context) {
        val data = GameDataPrefs(context)
        // Lowers the count that scheduleNextNotification uses as the number of alarms to set
        // again.
        data.notificationsLeft = data.notificationsLeft - 1
        showNotification(context, context.getString(R.string.title_activity_notification_dc),
            context.getString(R.string.body_activity_notification_dc))
    }

    fun showNotification(context: Context, title: String, message: String) {
        Logger2.log("SudokuNotification called show with: message = $message, title = $title")

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one click
        // PendingIntent.
        val pendingIntent = PendingIntent.getBroadcast(context, 0,
            Intent(context, ClickNotificationReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val notification: Notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setTicker(title)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setShowWhen(true)
            .setLocalOnly(true)
            .setOnlyAlertOnce(true)
            .build()

        val manager = NotificationManagerCompat.from(context)

        val id: Int = random.nextInt()
        manager.notify(id, notification)

        val data = GameDataPrefs(context)
        // Counts notifications shown since the last cancelAll, which resets it to 0.
        data.notificationsCounter = data.notificationsCounter + 1
        updateBadgeCount(context, data.notificationsCounter)
    }

    fun setExactAlarm(alarm: AlarmManager, time: Long, pendingIntent: PendingIntent) {
        // RTC_WAKEUP takes wall-clock time and wakes the device, and the allow-while-idle variant
        // lets the alarm fire during Doze.
        AlarmManagerCompat.setExactAndAllowWhileIdle(alarm, AlarmManager.RTC_WAKEUP, time, pendingIntent)
    }
}
