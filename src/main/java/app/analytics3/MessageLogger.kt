package app.analytics3

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Leaves a message in the crash reporter's log, so it comes with the next crash or non-fatal
 * report (SplitFeatureController reports its failures to the same reporter).
 */
object MessageLogger {

    fun logMessage(message: String) {
        FirebaseCrashlytics.getInstance().log(message)
    }
}
