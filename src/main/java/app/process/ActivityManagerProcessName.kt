/*
 * Looks up a pid's name among the running app processes reported by the activity manager, and
 * returns an empty string when that list is absent or has no matching entry.
 */
package app.process

import android.app.ActivityManager
import android.content.Context
import app.android.getActivityManager

class ActivityManagerProcessName : ProcessNameResolver {
    val source = "activity"

    override fun getProcessName2(context: Context, pid: Int): String {
        val processInfos = context.getActivityManager().runningAppProcesses
                ?: return ""
        val processInfo = processInfos.firstOrNull {
            pid == it.pid
        }
        return processInfo?.processName ?: ""
    }
}
