// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics). The real SDK needs
// a FirebaseApp configured from a Firebase project, which this project does not have, and uploads
// reports to Google's servers. This stand-in writes the log lines and the recorded exceptions to
// Logcat instead.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final String TAG = "Crashlytics";
    private static FirebaseCrashlytics instance;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) instance = new FirebaseCrashlytics();
        return instance;
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void recordException(Throwable throwable) {
        Log.e(TAG, "Non-fatal exception", throwable);
    }
}
