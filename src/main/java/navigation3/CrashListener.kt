/*
 * Callback contract for reporting a crash with its thread and throwable.
 */
package navigation3

interface CrashListener {
    fun onAppCrashed(thread: Thread, t: Throwable)
}
