/*
 * Keeps a persistent launch counter and a first-completed flag in a private SharedPreferences file
 * named after the package.
 */
package ads2;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public final class SessionStorage {
    public final SharedPreferences sharedPrefs;

    public SessionStorage(Context context) {
        final String storageName = context.getPackageName() + "_analytics_data";
        this.sharedPrefs = context.getSharedPreferences(storageName, Context.MODE_PRIVATE);
    }

    public int getSessionCount() {
        return sharedPrefs.getInt("sessions_count", 0);
    }

    /**
     * Example: with 4 stored, writes and returns 5; apply updates the in-memory preferences at
     * once and writes to disk asynchronously.
     */
    public int incrementSessionCount() {
        final int sessionCount = getSessionCount() + 1;
        sharedPrefs.edit().putInt("sessions_count", sessionCount).apply();
        return sessionCount;
    }

    public static int readSessionCount(@NonNull Context context) {
        final SessionStorage sessionStorage = new SessionStorage(context);
        return sessionStorage.getSessionCount();
    }

    public void markFirstCompleted() {
        // Writes only while the flag is still false, so repeat calls make no edit.
        if (!sharedPrefs.getBoolean("first_completed", false)) {
            sharedPrefs.edit().putBoolean("first_completed", true).apply();
        }
    }
}
