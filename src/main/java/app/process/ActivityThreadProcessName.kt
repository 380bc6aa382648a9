/*
 * Gets the current process's name by reflection on a hidden static method, ignoring the pid
 * argument.
 */
package app.process

import android.annotation.SuppressLint
import android.content.Context

/**
 * Reads the name through the hidden ActivityThread.currentProcessName().
 */
@SuppressLint("PrivateApi")
class ActivityThreadProcessName : ProcessNameResolver {
    val source = "activity_thread"

    @Throws(Exception::class)
    override fun getProcessName2(context: Context, pid: Int): String {
        val method = Class.forName("android.app.ActivityThread")
                .getMethod("currentProcessName")

        // The receiver is null because the method is static; a failed lookup, a failed invocation
        // or a null result (via the cast) throws to the caller.
        return method.invoke(null) as String
    }
}
