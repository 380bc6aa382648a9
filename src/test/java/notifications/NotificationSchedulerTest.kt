/*
 * Checks NotificationScheduler and the two reminder receivers against Robolectric's shadow alarm,
 * notification and package managers. scheduleDaily registers the alarms and cancelAll removes
 * them. ShowNotificationReceiver posts one notification whose content intent goes to
 * ClickNotificationReceiver, and that receiver starts the launcher activity resolved from the
 * package manager.
 */
package notifications

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.lorrafen.sudoku.gui.notification.ClickNotificationReceiver
import com.lorrafen.sudoku.gui.notification.ShowNotificationReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NotificationSchedulerTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every read sees the alarms registered at that moment.
     */
    private val alarms get() = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    @Test
    fun backgroundSchedulesTheDailyRemindersAndForegroundCancelsThem() {
        NotificationScheduler.scheduleDaily(context)
        // One scheduleDaily call must register exactly 14 alarms. The cancel pending intent for
        // index 1 must then exist.
        assertEquals(14, alarms.scheduledAlarms.size)
        assertNotNull(NotificationScheduler.getCancelPendingIntent(context, 1))

        // After cancelAll, no alarm of any kind may remain registered.
        NotificationScheduler.cancelAll(context)
        assertEquals(0, alarms.scheduledAlarms.size)
    }

    @Test
    fun receiverShowsTheReminderAndItsClickOpensTheLauncher() {
        // The channel is created before the receiver posts, so the notification has a channel to
        // go to.
        NotificationScheduler.createChannel(context)
        ShowNotificationReceiver().onReceive(context, Intent())
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails when nothing was posted or when more than one notification was posted.
        val shown = shadowOf(manager).allNotifications.single()

        // The launcher activity comes from the manifest of the full app; the test declares one.
        val launcher = ComponentName(context.packageName, "com.lorrafen.sudoku.gui.splash.SplashActivity")
        shadowOf(context.packageManager).apply {
            addActivityIfNotPresent(launcher)
            addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        // savedIntent is the intent wrapped in the pending intent. The click is replayed by
        // calling the receiver directly instead of sending the pending intent.
        val click = shadowOf(shown.contentIntent).savedIntent
        assertEquals(ClickNotificationReceiver::class.java.name, click.component?.className)
        ClickNotificationReceiver().onReceive(context, click)
        assertEquals(launcher, shadowOf(context).nextStartedActivity.component)
        // Exactly one activity is started by the click. A second start would make this read
        // non-null.
        assertNull(shadowOf(context).nextStartedActivity)
    }
}
