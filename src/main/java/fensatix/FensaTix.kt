/*
 * After enable is called, records each object whose crash is handled in a weakly held set, reports
 * the crash when SDK reporting is on, and then may rethrow it on the main thread. isShielded lets
 * other code check whether an object has crashed before.
 */
package fensatix

import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import crashreport.CrashAnalyzer
import crashreport.CrashData
import java.util.Collections
import java.util.WeakHashMap
import sdk.SdkSettings

object FensaTix {

    private var enabled = false

    /**
     * Weak keys let shielded objects still be garbage collected; membership is checked with equals
     * and hashCode.
     */
    private val shieldedObjects = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

    fun enable() {
        enabled = true
    }

    fun handleCrash(exception: Throwable?, source: Any) {
        // Until enable is called, nothing is recorded, so isShielded returns false for every
        // object.
        if (enabled.not()) return

        shieldedObjects.add(source)

        if (SdkSettings.isReportingEnabled()) {
            CrashAnalyzer.analyze(exception)
            CrashData.Factory.create(exception, CrashData.Type.FensaTix).save()
        }
        rethrowOnMain(exception)
    }

    @VisibleForTesting
    internal fun rethrowOnMain(exception: Throwable?) {

        if (shouldRethrow()) {
            // Posting to the main looper throws the wrapped exception outside the caller's stack,
            // which crashes the main thread.
            Handler(Looper.getMainLooper()).post { throw RuntimeException(exception) }
        }
    }

    // Rethrowing is off; shielded crashes are only recorded.
    @VisibleForTesting
    fun shouldRethrow(): Boolean {
        return false
    }

    internal fun isShielded(source: Any): Boolean {
        return shieldedObjects.contains(source)
    }
}
