// Stand-in for the Adjust SDK's ActivityHandler (not served by Maven Central): counts sessions (one per
// app start, kept in SharedPreferences), subsessions (one per resume) and the time spent while
// resumed. The project calls updateActivityStateI(long) by reflection: keep its name and signature.
package com.adjust.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class ActivityHandler {
    private final ActivityState activityState = new ActivityState();
    private final String adid;
    private long lastActivity;  // while resumed: when time was last counted; 0 while paused
    private long lastPause;

    ActivityHandler(AdjustConfig config) {
        SharedPreferences prefs = config.context.getSharedPreferences("adjust_stand_in", Context.MODE_PRIVATE);
        String storedAdid = prefs.getString("adid", null);
        String storedUuid = prefs.getString("uuid", null);
        adid = storedAdid != null ? storedAdid : UUID.randomUUID().toString().replace("-", "");
        activityState.uuid = storedUuid != null ? storedUuid : UUID.randomUUID().toString();
        activityState.sessionCount = prefs.getInt("session_count", 0) + 1;
        prefs.edit().putString("adid", adid).putString("uuid", activityState.uuid)
                .putInt("session_count", activityState.sessionCount).apply();
    }

    public ActivityState getActivityState() { return activityState; }

    String getAdid() { return adid; }

    synchronized void onResume() {
        if (lastActivity != 0) return;
        long now = System.currentTimeMillis();
        activityState.subsessionCount++;
        if (lastPause != 0) activityState.lastInterval = now - lastPause;
        lastActivity = now;
    }

    synchronized void onPause() {
        long now = System.currentTimeMillis();
        updateActivityStateI(now);
        if (lastActivity != 0) lastPause = now;
        lastActivity = 0;
    }

    private synchronized void updateActivityStateI(long now) {
        if (lastActivity == 0 || now < lastActivity) return;
        activityState.timeSpent += now - lastActivity;
        activityState.sessionLength += now - lastActivity;
        lastActivity = now;
    }
}
