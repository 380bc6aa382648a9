/*
 * Contract for one way to name a process by pid; implementations may throw.
 */
package app.process

import android.content.Context

interface ProcessNameResolver {
    @Throws(Exception::class)
    fun getProcessName2(context: Context, pid: Int): String
}
