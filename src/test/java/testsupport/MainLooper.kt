package testsupport

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until [condition] holds, or until [timeoutMillis] of real time have passed,
 * for work that a background thread posts back to the main thread. Returns whether it held.
 */
fun idleMainLooperUntil(timeoutMillis: Long, condition: () -> Boolean): Boolean {
    val deadline = System.currentTimeMillis() + timeoutMillis
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return true
        Thread.sleep(10)
    }
    return condition()
}
