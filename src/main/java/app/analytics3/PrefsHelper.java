/*
 * Provides static wrappers over a caller-supplied SharedPreferences. Getters return false, 0 or
 * the empty string for missing keys. Setters write one value with apply, which updates the
 * in-memory values at once and writes to disk asynchronously. now returns the current epoch
 * milliseconds.
 */
package app.analytics3;

import android.content.SharedPreferences;

public class PrefsHelper {

    public static void setFlag(String key, SharedPreferences prefs) {
        prefs.edit().putBoolean(key, true).apply();
    }

    public static void setInt(String key, int value, SharedPreferences prefs) {
        prefs.edit().putInt(key, value).apply();
    }

    public static void setString(String key, String value, SharedPreferences prefs) {
        prefs.edit().putString(key, value).apply();
    }

    public static boolean getFlag(String key, SharedPreferences prefs) {
        return prefs.getBoolean(key, false);
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static int getInt(String key, SharedPreferences prefs) {
        return prefs.getInt(key, 0);
    }


    public static String getString(String key, SharedPreferences prefs) {
        return prefs.getString(key, "");
    }

}
