/*
 * Returns the calling process's name from the static Application method, ignoring both context and
 * pid.
 */
package app.process

import android.annotation.TargetApi
import android.app.Application
import android.content.Context

/**
 * Will work only on API = 28+
 */
@TargetApi(28)
class ApplicationProcessName : ProcessNameResolver {
    val source = "app"

    override fun getProcessName2(context: Context, pid: Int): String {
        return Application.getProcessName()
    }
}
