/*
 * Keeps click statistics in the default shared preferences and reports them as analytics events: a
 * current and lifetime first-key percentage sent on each record, and a one-time event on the third
 * call of checkNumFirstUsed3Times.
 */
package app.analytics3;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import app.analytics.event.Event.EventBuilder;

public class FirstInputTracker {
    /**
     * Set by init; every other method reads it through PrefsHelper and fails if init has not run.
     */
    public static SharedPreferences prefs;

    /**
     * Puts both percentages under current_usage and average_usage as decimal strings and returns
     * the same builder.
     */
    public static EventBuilder withUsageStats(int currentPercent, int averagePercent, EventBuilder builder) {
        return builder
                .putEnumValue(EventParam.current_usage,
                        Integer.toString(currentPercent))
                .putEnumValue(EventParam.average_usage,
                        Integer.toString(averagePercent));
    }

    /**
     * Adds both counts to the stored lifetime totals and sends the current and lifetime
     * percentages, rounded. Example: 3 of 4 clicks with stored totals 10 and 20 gives 75, and
     * 13/24, which rounds to 54. If allClicks is zero, 0/0 is NaN, which Math.round turns into 0.
     */
    public static void recordFirstKeyStats(int firstKeyClicks, int allClicks) {
        final String firstInputStatKey1 = "number_first_key_count_first_input_clicks";
        final String firstInputStatKey2 = "number_first_key_count_all_clicks";
        int firstKeyClicksAll = PrefsHelper.getInt(firstInputStatKey1, prefs) + firstKeyClicks;
        int allClicksAll = PrefsHelper.getInt(firstInputStatKey2, prefs) + allClicks;

        // Current input stat
        int currentFirstInputRate = Math.round(firstKeyClicks * 100f / allClicks);

        // Average input stat for all time
        int averageFirstInputRate = Math.round(firstKeyClicksAll * 100f / allClicksAll);

        PrefsHelper.setInt(firstInputStatKey1, firstKeyClicksAll, prefs);
        PrefsHelper.setInt(firstInputStatKey2, allClicksAll, prefs);

        AnalyticsEvent.first_input_stat.send(false,
                e -> withUsageStats(currentFirstInputRate, averageFirstInputRate, e));
    }

    /**
     * Counts calls in prefs. The third call sends numFirst_used_3_times and sets the flag, after
     * which calls return at once and the count stays at 3.
     */
    public static void checkNumFirstUsed3Times() {
        String key = "number_first_key_numFirst_used_3_times";
        if (PrefsHelper.getFlag(key, prefs)) return;

        int count = PrefsHelper.getInt(key + "_count", prefs);

        count++;

        PrefsHelper.setInt(key + "_count", count, prefs);

        if (count == 3) {
            AnalyticsEvent.numFirst_used_3_times.sendDefault();
            PrefsHelper.setFlag(key, prefs);
        }
    }

    public static void init(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
