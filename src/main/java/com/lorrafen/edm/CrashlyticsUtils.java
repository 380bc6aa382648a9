/*
 * Provokes an application-not-responding state: 300 ms after the call the main looper spins for
 * aPauseSeconds seconds while a worker thread injects input the busy main thread cannot handle.
 */
package com.lorrafen.edm;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Keep;

@Keep
public final class CrashlyticsUtils {
    @Keep
    private static final String TAG = "[EDM]";

    @Keep
    public static void Anr(int aPauseSeconds) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            // Seven shell swipes, 150 ms apart; a failure is logged and rethrown as a
            // RuntimeException out of the worker thread.
            new Thread(() -> {
                try {
                    for (int i = 0; i < 7; i++) {
                        Thread.sleep(150);
                        Runtime.getRuntime().exec("input swipe 100 100 200 200");
                    }
                } catch (Exception aE) {
                    Log.e(TAG, aE.getMessage());
                    throw new RuntimeException(aE);
                }

            }).start();

            Log.d(TAG, "Wait ANR in com.lorrafen.edm");
            Log.i(TAG, "Lock thread " + Thread.currentThread().getName());

            final long timeStart = System.currentTimeMillis();
            // Busy-waits instead of sleeping, so the main thread does not return to its looper
            // until the time has elapsed.
            while (System.currentTimeMillis() - timeStart < aPauseSeconds * 1000) {
                Thread.yield();
            }
            Log.i(TAG, "Unlock thread " + Thread.currentThread().getName());
        }, 300L);
    }
}
