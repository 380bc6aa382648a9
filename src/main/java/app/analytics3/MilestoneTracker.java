/*
 * Tracks one-time marketing milestones in the default shared preferences. Each check returns early
 * once its flag is set. Otherwise it updates a counter or a comma-separated history of "day_count"
 * entries stored under the flag key plus "_v", compares the result with a threshold from the
 * current MarketingEventsConfig, and on reaching it sends an analytics event and sets the flag.
 * Days are whole 24-hour periods since a start time stored under "mk_session_start_time". init
 * must run before anything else, because the checks read the static prefs, config and
 * sessionStartTime.
 */
package app.analytics3;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import app.config2.NorlaTixRepository;
import app.config2.MarketingEventsConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MilestoneTracker {
    public static SharedPreferences prefs;
    public static volatile MarketingEventsConfig config;
    /**
     * Epoch milliseconds that day indexes count from. init loads it, and startSession overwrites
     * it only while nothing is stored, so it stays fixed across later sessions.
     */
    public static long sessionStartTime;


    /**
     * A gap of 0, meaning now is on the calendar day after the session start, sends Date1Session.
     * A gap of 0 or 1 sets the flag. A gap of -1 (neither the next calendar day nor 24 hours
     * apart) leaves the flag unset, so a later call decides.
     */
    public static void checkDate1Session() {
        String key = "mk_Date1Session";
        if (PrefsHelper.getFlag(key, prefs)) return;

        int dayDiff = classifyDayGap(new Date(sessionStartTime), new Date(System.currentTimeMillis()));

        if (dayDiff < 0) return;

        if (dayDiff == 0) {
            AnalyticsEvent.Date1Session.sendDefault();
        }

        PrefsHelper.setFlag(key, prefs);
    }

    /**
     * Adds today to the finish-day history and fires once the run of consecutive days ending at
     * the newest entry reaches getFinishGameEachDaysN. The trimmed history is saved before the
     * test, so progress is kept.
     */
    public static void checkFinishGameEachNDays() {
        String key = "mk_FinishGameEachNDays";
        if (PrefsHelper.getFlag(key, prefs)) return;

        StringBuilder str = new StringBuilder(PrefsHelper.getString(key + "_v", prefs));

        int daysLeft = countConsecutiveFinishDays(sessionStartTime, PrefsHelper.now(), str);

        PrefsHelper.setString(key + "_v", str.toString(), prefs);
        if (daysLeft >= config.getFinishGameEachDaysN()) {
            AnalyticsEvent.FinishGameEachNDays.sendDefault();
            PrefsHelper.setFlag(key, prefs);
        }
    }

    /**
     * Called for each banner click that AdClickTracker receives. Fires once the clicks from today
     * and the previous getAdClicksInXDaysX days reach getAdClicksInXDaysN.
     */
    public static void checkNAdClicksInXDays() {
        String key = "mk_NAdClicksInXDays";

        if (PrefsHelper.getFlag(key, prefs)) return;

        StringBuilder str = new StringBuilder(PrefsHelper.getString(key + "_v", prefs));

        int clickSum = countAdClicksInWindow(sessionStartTime, PrefsHelper.now(), config.getAdClicksInXDaysX(), str);
        PrefsHelper.setString(key + "_v", str.toString(), prefs);
        if (clickSum >= config.getAdClicksInXDaysN()) {
            AnalyticsEvent.NAdClicksInXDays.sendDefault();
            PrefsHelper.setFlag(key, prefs);
        }
    }


    /**
     * Same flow as checkNAdClicksInXDays, with its own history key, window getDcFinishedInXDaysX
     * and threshold getDcFinishedInXDaysN.
     */
    public static void checkNDCFinishedInXDays() {
        String key = "mk_NDCFinishedInXDays";

        if (PrefsHelper.getFlag(key, prefs)) return;

        StringBuilder str = new StringBuilder(PrefsHelper.getString(key + "_v", prefs));

        int adClicksSum = countNdcFinishedInWindow(sessionStartTime, PrefsHelper.now(), config.getDcFinishedInXDaysX(), str);

        PrefsHelper.setString(key + "_v", str.toString(), prefs);

        if (adClicksSum >= config.getDcFinishedInXDaysN()) {
            AnalyticsEvent.NDCFinishedInXDays.sendDefault();
            PrefsHelper.setFlag(key, prefs);
        }
    }


    /**
     * The total is stored as a decimal string. An empty value on the first call yields 1, and a
     * stored "4" becomes "5".
     */
    public static void checkNGamesFinished() {
        String key = "mk_NGamesFinished";

        if (PrefsHelper.getFlag(key, prefs)) return;

        int num = 1;

        String finishedString = PrefsHelper.getString(key + "_v", prefs);

        if (finishedString.length() > 0) {
            num += Integer.parseInt(finishedString);
        }

        PrefsHelper.setString(key + "_v", Integer.toString(num), prefs);

        if (num >= config.getGamesFinishedN()) {
            AnalyticsEvent.NGamesFinished.sendDefault();
            PrefsHelper.setFlag(key, prefs);
        }
    }

    /**
     * Same as checkNGamesFinished but stored as an int, which reads as 0 when missing, so the
     * first call stores 1.
     */
    public static void checkNHardGamesFinished() {
        String key = "mk_NHardGamesFinished";

        if (PrefsHelper.getFlag(key, prefs)) return;

        int num = PrefsHelper.getInt(key + "_v", prefs);
        num++;
        PrefsHelper.setInt(key + "_v", num, prefs);

        if (num >= config.getHardGamesFinishedN()) {
            AnalyticsEvent.NHardGamesFinished.sendDefault();
            PrefsHelper.setFlag(key, prefs);
        }
    }


    /**
     * Several calls on one day only raise that day's count. The streak grows only on adjacent days
     * and fires at getSessionEachDaysN.
     */
    public static void checkSessionEachNDays() {
        String key = "mk_SessionEachNDays";
        if (PrefsHelper.getFlag(key, prefs)) return;

        StringBuilder str = new StringBuilder(PrefsHelper.getString(key + "_v", prefs));

        int streakLength = countConsecutiveSessionDays(sessionStartTime, PrefsHelper.now(), str);

        PrefsHelper.setString(key + "_v", str.toString(), prefs);
        if (streakLength >= config.getSessionEachDaysN()) {
            AnalyticsEvent.SessionEachNDays.sendDefault();
            PrefsHelper.setFlag(key, prefs);
        }
    }


    /**
     * Returns 0 when date2 is on the calendar day after date1 in the default time zone, whatever
     * the hour. Otherwise it returns -1 if the dates are under 24 hours apart in either direction,
     * and 1 if they are further apart. Example: day D 23:00 to D+1 01:00 gives 0, D 08:00 to D
     * 20:00 gives -1, and D 08:00 to D+2 09:00 gives 1.
     */
    public static int classifyDayGap(Date date1, Date date2) {
        Calendar endOfFirstDay = Calendar.getInstance();
        endOfFirstDay.setTime(date1);
        endOfFirstDay.add(Calendar.DATE, 1); // Move to the next day

        Calendar firstDay = Calendar.getInstance();
        firstDay.setTime(date2);

        // Check whether the second date falls on the calendar day
        // right after the first one
        if (endOfFirstDay.get(Calendar.DAY_OF_YEAR) == firstDay.get(Calendar.DAY_OF_YEAR) &&
                endOfFirstDay.get(Calendar.YEAR) == firstDay.get(Calendar.YEAR)) {
            return 0;
        } else {
            // Otherwise compare the absolute difference in hours:
            // less than 24 returns -1, otherwise 1
            return hoursBetween(date1.getTime(), date2.getTime()) < 24 ? -1 : 1;
        }
    }

    /**
     * Entries are day_count, where day is the whole days from sessionStart to sessionFinish. arr
     * is both input and output and is replaced by the entries under 60 days old. Returns the
     * consecutive-day run ending at the last entry. Example: "3_2,4_1" on day 5 becomes
     * "3_2,4_1,5_1" and returns 3. "3_2,5_1" on day 5 becomes "3_2,5_2" and returns 1, because
     * days 3 and 5 are not adjacent.
     */
    public static int countConsecutiveFinishDays(long sessionStart, long sessionFinish, StringBuilder arr) {
        int maxDays = 60; // Days limit for getting finished days count

        // toDays truncates, so 47 hours after the start is still day 1.
        int daysFromStart = (int) TimeUnit.MILLISECONDS.toDays(sessionFinish - sessionStart);

        List<String> elems = new ArrayList<>();
        String str = arr.toString();

        if (str.length() > 0) {
            String[] arrString = str.split(",");
            elems = new ArrayList<>(Arrays.asList(arrString));
        } else {
            // Seeding an empty history with day_0 lets the search below turn it into day_1.
            elems.add(daysFromStart + "_" + 0);
        }

        boolean entryExists = false;
        // Searches from the end because entries are appended in day order; only the first match is
        // incremented.
        for (int i = elems.size() - 1; i >= 0; i--) {
            String elem = elems.get(i);

            String[] elemArr = elem.split("_");

            if (daysFromStart == Integer.parseInt(elemArr[0])) {
                elems.set(i, elemArr[0] + "_" + (Integer.parseInt(elemArr[1]) + 1));
                entryExists = true;
                break;
            }
        }

        if (!entryExists) {
            elems.add(daysFromStart + "_" + (1));
        }

        List<String> elemsFiltered = new ArrayList<>();

        // Starts at 1 for the last entry alone. A pair of entries one day apart extends the run
        // and any other gap resets it. Entries 60 or more days old are skipped without resetting
        // it.
        int countFinishedDays = 1;

        for (int i = 0; i < elems.size(); i++) {
            String elem = elems.get(i);
            String[] elemArr = elem.split("_");

            // If the entry is not older than maxDays
            if ((daysFromStart - Integer.parseInt(elemArr[0])) < maxDays) {
                elemsFiltered.add(elems.get(i));

                if (i != elems.size() - 1) {
                    int nextDayFromFinish = Integer.parseInt(elems.get(i + 1).split("_")[0]);
                    int currentDayFromFinish = Integer.parseInt(elemArr[0]);

                    if ((nextDayFromFinish - currentDayFromFinish) == 1) {
                        countFinishedDays++;
                    } else {
                        countFinishedDays = 1;
                    }
                }
            }
        }

        String listString = TextUtils.join(",", elemsFiltered);

        arr.delete(0, arr.length());
        arr.append(listString);

        elems.clear();
        elemsFiltered.clear();

        return countFinishedDays;
    }


    /**
     * Uses the same history update as countConsecutiveFinishDays but sums the counts for days from
     * today minus allocatedDays up to today. Example: "10_2,12_1,15_3" on day 15 with
     * allocatedDays 3 becomes "10_2,12_1,15_4". Day 10 is five days old, so the sum is 1 + 4 = 5.
     */
    public static int countAdClicksInWindow(long sessionStart, long clickTime, int allocatedDays, StringBuilder arr) {
        long diffSeconds = clickTime - sessionStart;
        int maxDays = 60;

        int daysAfterStart = (int) TimeUnit.MILLISECONDS.toDays(diffSeconds);

        List<String> elems = new ArrayList<>();

        String str = arr.toString();

        if (str.length() > 0) {
            String[] arrString = str.split(",");
            elems = new ArrayList<>(Arrays.asList(arrString));
        } else {
            elems.add(daysAfterStart + "_" + 0);
        }

        boolean entryExists = false;
        for (int i = elems.size() - 1; i >= 0; i--) {
            String elem = elems.get(i);

            String[] elemArr = elem.split("_");

            if (daysAfterStart == Integer.parseInt(elemArr[0])) {
                elems.set(i, elemArr[0] + "_" + (Integer.parseInt(elemArr[1]) + 1));
                entryExists = true;
                break;
            }
        }

        if (!entryExists) {
            elems.add(daysAfterStart + "_" + (1));
        }

        int adClicksSum = 0;

        // count adClicks
        for (int i = elems.size() - 1; i >= 0; i--) {
            String[] str1 = elems.get(i).split("_");

            // The second test excludes entries dated after today. Entries 60 or more days old are
            // neither summed nor kept.
            if ((daysAfterStart - Integer.parseInt(str1[0])) < maxDays) {
                if (((daysAfterStart - Integer.parseInt(str1[0])) <= allocatedDays)
                        &&
                        (daysAfterStart >= Integer.parseInt(str1[0]))) {
                    adClicksSum += Integer.parseInt(str1[1]);
                }
            }
        }

        List<String> elemsFiltered = new ArrayList<>();

        for (int i = 0; i < elems.size(); i++) {
            String[] str1 = elems.get(i).split("_");

            if ((daysAfterStart - Integer.parseInt(str1[0])) < maxDays) {
                elemsFiltered.add(elems.get(i));
            }
        }

        String listString = TextUtils.join(",", elemsFiltered);

        arr.delete(0, arr.length());
        arr.append(listString);

        elems.clear();
        elemsFiltered.clear();

        return adClicksSum;
    }


    /**
     * Same algorithm as countAdClicksInWindow, applied to the history used by
     * checkNDCFinishedInXDays.
     */
    public static int countNdcFinishedInWindow(long sessionStart, long clickTime, int allocatedDays, StringBuilder arr) {
        long diffSeconds = clickTime - sessionStart;
        int maxDays = 60; // Days limit for clicks count

        int daysAfterStart = (int) TimeUnit.MILLISECONDS.toDays(diffSeconds);

        List<String> elems = new ArrayList<>();

        String str = arr.toString();

        if (str.length() > 0) {
            String[] arrString = str.split(",");
            elems = new ArrayList<>(Arrays.asList(arrString));
        } else {
            elems.add(daysAfterStart + "_" + 0);
        }

        boolean entryExists = false;
        for (int i = elems.size() - 1; i >= 0; i--) {
            String elem = elems.get(i);

            String[] elemArr = elem.split("_");

            if (daysAfterStart == Integer.parseInt(elemArr[0])) {
                elems.set(i, elemArr[0] + "_" + (Integer.parseInt(elemArr[1]) + 1));
                entryExists = true;
                break;
            }
        }

        if (!entryExists) {
            elems.add(daysAfterStart + "_" + (1));
        }

        int adClicksSum = 0;

        // count adClicks
        for (int i = elems.size() - 1; i >= 0; i--) {
            String[] str1 = elems.get(i).split("_");

            if ((daysAfterStart - Integer.parseInt(str1[0])) < maxDays) {
                if (((daysAfterStart - Integer.parseInt(str1[0])) <= allocatedDays)
                        &&
                        (daysAfterStart >= Integer.parseInt(str1[0]))) {
                    adClicksSum += Integer.parseInt(str1[1]);
                }
            }
        }

        List<String> elemsFiltered = new ArrayList<>();

        for (int i = 0; i < elems.size(); i++) {
            String[] str1 = elems.get(i).split("_");

            if ((daysAfterStart - Integer.parseInt(str1[0])) < maxDays) {
                elemsFiltered.add(elems.get(i));
            }
        }

        String listString = TextUtils.join(",", elemsFiltered);

        arr.delete(0, arr.length());
        arr.append(listString);

        elems.clear();
        elemsFiltered.clear();

        return adClicksSum;
    }


    /**
     * Same update and run count as countConsecutiveFinishDays.
     */
    public static int countConsecutiveSessionDays(long sessionStart, long sessionTime, StringBuilder arr) {
        int maxDays = 60; // Days limit for session days count

        int daysAfterStart = (int) TimeUnit.MILLISECONDS.toDays(sessionTime - sessionStart);

        List<String> elems = new ArrayList<>();

        String str = arr.toString();

        if (str.length() > 0) {
            String[] arrString = str.split(",");
            elems = new ArrayList<>(Arrays.asList(arrString));
        } else {
            elems.add(daysAfterStart + "_" + 0);
        }

        boolean entryExists = false;
        for (int i = elems.size() - 1; i >= 0; i--) {
            String elem = elems.get(i);

            String[] elemArr = elem.split("_");

            if (daysAfterStart == Integer.parseInt(elemArr[0])) {
                elems.set(i, elemArr[0] + "_" + (Integer.parseInt(elemArr[1]) + 1));
                entryExists = true;
                break;
            }
        }

        if (!entryExists) {
            elems.add(daysAfterStart + "_" + (1));
        }

        List<String> elemsFiltered = new ArrayList<>();

        int countDaysInSession = 1;

        for (int i = 0; i < elems.size(); i++) {
            String elem = elems.get(i);
            String[] elemArr = elem.split("_");

            // If the entry is not older than maxDays
            if ((daysAfterStart - Integer.parseInt(elemArr[0])) < maxDays) {
                elemsFiltered.add(elems.get(i));

                if (i != elems.size() - 1) {
                    int nextDayFromClick = Integer.parseInt(elems.get(i + 1).split("_")[0]);
                    int currentDayFromClick = Integer.parseInt(elemArr[0]);

                    if ((nextDayFromClick - currentDayFromClick) == 1) {
                        countDaysInSession++;
                    } else {
                        countDaysInSession = 1;
                    }
                }
            }
        }

        String listString = TextUtils.join(",", elemsFiltered);

        arr.delete(0, arr.length());
        arr.append(listString);

        elems.clear();
        elemsFiltered.clear();

        return countDaysInSession;
    }

    /**
     * Must precede startSession and the checks, which all read prefs. The start time falls back to
     * now when none is stored.
     */
    public static void init(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        config = NorlaTixRepository.getInstance().getEventConfig();

        sessionStartTime = getSessionStartTime();
    }

    public static void startSession() {
        // Refreshed each session, so thresholds follow the latest NorlaTixRepository config.
        config = NorlaTixRepository.getInstance().getEventConfig();

        // -1 marks a missing value. The start time is written only when nothing is stored, so
        // later sessions keep counting days from it.
        long sessionTime = prefs.getLong("mk_session_start_time", -1);

        if (sessionTime < 0L) {
            sessionStartTime = System.currentTimeMillis();
            prefs.edit().putLong("mk_session_start_time", sessionStartTime).apply();
        }
    }

    /**
     * The current-time fallback is not saved; only startSession stores a start time.
     */
    public static long getSessionStartTime() {
        return prefs.getLong("mk_session_start_time", System.currentTimeMillis());
    }

    /**
     * The difference is in milliseconds. toHours truncates and the absolute value ignores order,
     * so 23 h 59 min either way gives 23.
     */
    public static long hoursBetween(long fromTime, long toTime) {
        long diffSeconds = toTime - fromTime;

        long hours = TimeUnit.MILLISECONDS.toHours(Math.abs(diffSeconds));

        return hours;
    }

    /**
     * Replaces the thresholds until the next startSession reloads them from NorlaTixRepository.
     */
    public static void setConfig(MarketingEventsConfig config) {
        MilestoneTracker.config = config;
    }
}
