/*
 * Schedules exact alarms for seasonal event reminders taken from NorlaTixRepository. scheduleAll
 * walks the events, skips any whose flag is already set in default SharedPreferences and picks a
 * plan by SeasonType. Each plan returns false when EventSeason.create yields null, and otherwise
 * sets alarms with request codes counting up from 1 + id*10. Each alarm carries the timing ordinal
 * and event id to SeasonNotificationReceiver. Times already past are dropped, and an event is
 * flagged only when its plan returns true.
 */
package notifications

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import app.config2.NorlaTixRepository
import app.config2.SeasonalEvent
import app.season.EventSeason
import app.season.NotificationTiming
import app.seasons.SeasonType
import app.ui.TimeUtils
import com.lorrafen.sudoku.gui.notification.SeasonNotificationReceiver
import app.analytics3.Logger2
import java.util.Calendar
import java.util.Date
import java.util.Locale

internal object SeasonNotificationScheduler {
    /**
     * Fetched once when the object is first used, and reused by every scheduleAll call.
     */
    private val events = NorlaTixRepository.getInstance()

    private fun createSeasonPendingIntent(
        context: Context,
        requestCode: Int,
        type: NotificationTiming,
        seasonId: Int,
    ): PendingIntent = PendingIntent.getBroadcast(context, requestCode,
        Intent(context, SeasonNotificationReceiver::class.java).apply {
            // Stores the ordinal, so reordering NotificationTiming changes how alarms that are
            // already pending are read.
            putExtra("EVENT_NOTIFICATION_TYPE", type.ordinal)
            putExtra("EVENT_NOTIFICATION_EVENT_ID", seasonId)
        }, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    /**
     * Moves the time by offsetDays days and sets it to 18:58, keeping seconds and milliseconds.
     * Example: 14:20 on day X with offset 1 gives 18:58 on day X+1.
     */
    private fun Long.atEveningOffset(offsetDays: Int = 0): Long = Calendar.getInstance(Locale.getDefault()).apply {
        timeInMillis = this@atEveningOffset
        add(Calendar.DAY_OF_YEAR, offsetDays)
        set(Calendar.HOUR_OF_DAY, 18)
        set(Calendar.MINUTE, 58)
    }.timeInMillis

    private fun Long.adjustToActiveHours(): Long = Calendar.getInstance(Locale.getDefault()).apply {
        timeInMillis = this@adjustToActiveHours
        val hours = this.get(Calendar.HOUR_OF_DAY)
        // This return exits adjustToActiveHours itself, so times with hours 10 to 22 are returned
        // unchanged.
        if (hours in 10..22) return timeInMillis
        set(Calendar.HOUR_OF_DAY, 10)
        // Only the hour changes. Example: 07:30 becomes 10:30 the same day, and 23:15 becomes
        // 10:15 the next day.
        if (hours > 22) {
            add(Calendar.DAY_OF_YEAR, 1)
        }
    }.timeInMillis

    private fun scheduleAlarm(context: Context, requestCode: Int, time: Long, type: NotificationTiming, seasonId: Int) {
        // Past times are skipped without error, so a late run still sets the alarms that remain
        // ahead.
        if (time >= System.currentTimeMillis()) {
            Logger2.log("SudokuNotification season: " + "seasonId = $seasonId, type = ${type.name}, " + "requestCode = $requestCode, offset = ${
                TimeUtils.dateFormat.format(
                    Date(time))
            }")
            ContextCompat.getSystemService(context, AlarmManager::class.java)?.let { alarm ->
                val pendingIntent = createSeasonPendingIntent(context, requestCode, type, seasonId)
                NotificationScheduler.setExactAlarm(alarm, time, pendingIntent)
            }
        }
    }

    private fun scheduleStandardEvent(context: Context, event: SeasonalEvent): Boolean {
        val season = EventSeason.create(context, event) ?: return false

        // Example: event id 3 uses codes 31 to 35. The receiver component differs from
        // NotificationScheduler's, so these codes do not collide with its 1 to 14.
        val startNotificationId = 1 + event.id.times(10)

        var notificationId = startNotificationId + 1

        scheduleAlarm(context, startNotificationId, event.start.adjustToActiveHours(), NotificationTiming.START, event.id)
        scheduleAlarm(context, notificationId++, event.start.atEveningOffset(offsetDays = 1), NotificationTiming.DAY_AFTER, event.id)

        // With the five-days flag, alarms fall 5 and 3 days before the end, giving five alarms in
        // total; without it a single one falls 2 days before, giving four. Both cases label that
        // alarm THREE_DAYS_BEFORE.
        val (endDayOffset: Int, notificationBeforeEnd: NotificationTiming) = if (season.getNotifications()?.hasFiveDaysBeforeEnd == true) {
            scheduleAlarm(context, notificationId++, event.end.atEveningOffset(-5), NotificationTiming.FIVE_DAYS_BEFORE, event.id)
            -3 to NotificationTiming.THREE_DAYS_BEFORE
        } else {
            -2 to NotificationTiming.THREE_DAYS_BEFORE
        }

        scheduleAlarm(context, notificationId++, event.end.atEveningOffset(endDayOffset), notificationBeforeEnd, event.id)
        // The last alarm falls at 18:58 on the end day itself.
        scheduleAlarm(context, notificationId, event.end.atEveningOffset(), NotificationTiming.LAST_CHANCE, event.id)

        return true
    }

    /**
     * Sets only the START alarm and the DAY_AFTER alarm, using codes id*10+1 and id*10+2.
     */
    private fun scheduleStartAndDayAfter(context: Context, event: SeasonalEvent): Boolean {
        if (EventSeason.create(context, event) == null) {
            return false
        }
        val startNotificationId = 1 + event.id.times(10)

        val notificationId = startNotificationId + 1

        scheduleAlarm(context, startNotificationId, event.start.adjustToActiveHours(), NotificationTiming.START, event.id)
        scheduleAlarm(context, notificationId, event.start.atEveningOffset(offsetDays = 1), NotificationTiming.DAY_AFTER, event.id)
        return true
    }

    private fun scheduleUniversal(context: Context, event: SeasonalEvent): Boolean {
        if (EventSeason.create(context, event) == null) {
            return false
        }

        val startNotificationId = 1 + event.id.times(10)

        var notificationId = startNotificationId + 1

        // There is no START alarm here, so the first code goes to DAY_AFTER and the three alarms
        // use codes id*10+1 to id*10+3.
        scheduleAlarm(context, startNotificationId, event.start.atEveningOffset(offsetDays = 1), NotificationTiming.DAY_AFTER, event.id)
        scheduleAlarm(context, notificationId++, event.end.atEveningOffset(-3), NotificationTiming.THREE_DAYS_BEFORE, event.id)
        scheduleAlarm(context, notificationId, event.end.atEveningOffset(), NotificationTiming.LAST_CHANCE, event.id)

        return true
    }

    fun scheduleAll(context: Context) {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)

        for (event in events.getEvents()) {
            val eventId = event.id
            val scheduledKey = "EVENT_NOTIFICATIONS_SCHEDULED$eventId"
            // Once the flag is set, later calls never reschedule this event.
            if (sp.getBoolean(scheduledKey, false)) {
                continue
            }
            val result = when (event.type) {
                SeasonType.MAP, SeasonType.POSTCARD -> scheduleStandardEvent(context, event)
                // Only id 1_000_000 gets the three-alarm plan, with codes 10,000,001 to
                // 10,000,003.
                SeasonType.UNIVERSAL, SeasonType.UNIVERSAL_KILLER -> if (event.id == 1_000_000) {
                    scheduleUniversal(context, event)
                } else {
                    scheduleStartAndDayAfter(context, event)
                }
                // TUTORIAL events return false, so they are never flagged and are checked again on
                // every call.
                SeasonType.TUTORIAL -> false
            }
            // A false result leaves the flag unset, so the event is tried again on the next call.
            if (result) {
                sp.edit { putBoolean("EVENT_NOTIFICATIONS_SCHEDULED$eventId", true) }
            }
        }
    }
}
