/*
 * Runs the app start with StartRun's timers for a new install that has won its first three games
 * today. It then goes from the launcher to the home screen and stops home, sending the app to the
 * background. Next it checks that the welcome season registered its SeasonNotificationReceiver
 * alarms and that firing the earliest one posts the day-after notification. StartRun.runFor is
 * called between steps so that the timed work of each step runs before the next assertion.
 */
package notifications

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import app.prefs2.AppPreferences
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.gui.dc.DcActivityPhone
import com.lorrafen.sudoku.gui.notification.SeasonNotificationReceiver
import com.lorrafen.sudoku.gui.splash.SplashActivity
import com.lorrafen.sudoku.start.StartRun
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SeasonNotificationTest {

    @Test
    fun theActiveSeasonsAlarmsAreSetInTheBackgroundAndOnePostsItsNotification() {
        val app = RuntimeEnvironment.getApplication()
        // A new install that has won its first three games today: the welcome season runs.
        AppPreferences(app).apply {
            setFirstOpenVersionCode(40_000)
            setFirst3GamesCompleteDate(System.currentTimeMillis())
        }
        // Timers are installed and consent given before the launcher is built, so that the start
        // runs as it does after consent.
        StartRun.installTimers()
        StartRun.consentGiven(app)

        // The launcher moves on to home; then the user leaves home.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        StartRun.runFor(3)
        val home = Robolectric.buildActivity(DcActivityPhone::class.java, shadowOf(splash.get()).nextStartedActivity).setup()
        // The splash is fully destroyed, while home is only paused and stopped. This leaves the
        // app in the background, where the season alarms are expected to be set.
        splash.pause().stop().destroy()
        home.pause().stop()
        StartRun.runFor(1)

        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // Alarms are matched by the receiver their pending intent targets. Any other alarm the
        // start registers is not counted.
        val season = alarms.scheduledAlarms.filter {
            shadowOf(it.operation).savedIntent.component?.className == SeasonNotificationReceiver::class.java.name
        }
        // The welcome season is universal: the day after its start, three days before its end, its last day.
        assertEquals(3, season.size)

        // The earliest trigger time is the alarm for the day after the start. That is why the text
        // must be season_notification_day_after.
        alarms.fireAlarm(season.minBy { it.triggerAtMs })
        StartRun.runFor(1)
        // single() requires that firing one alarm posts exactly one notification.
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(app.getString(R.string.season_notification_title), shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(app.getString(R.string.season_notification_day_after), shown.extras.getString(Notification.EXTRA_TEXT))
    }
}
