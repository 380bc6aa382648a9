/*
 * Checks that getProcessName2 finds the running process with the given pid and returns its name.
 * When no process has that pid, it returns an empty string.
 */
package app.process

import android.app.ActivityManager
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ActivityManagerProcessNameTest {

    @Test
    fun returnsTheNameOfTheProcessWithThePidOrEmpty() {
        val context = RuntimeEnvironment.getApplication()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // The two names share a prefix and differ in pid, so the lookup for 42 must match on the
        // pid and not on the name.
        shadowOf(activityManager).setProcesses(listOf(
            ActivityManager.RunningAppProcessInfo("com.example:other", 11, null),
            ActivityManager.RunningAppProcessInfo("com.example", 42, null)
        ))

        assertEquals("com.example", ActivityManagerProcessName().getProcessName2(context, 42))
        assertEquals("", ActivityManagerProcessName().getProcessName2(context, 7))
    }
}
