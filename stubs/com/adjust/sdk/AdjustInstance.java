// Stand-in for the Adjust SDK's AdjustInstance (not served by Maven Central). The project's own
// ActivityStateProviderImpl reads the private field "activityHandler" by reflection: keep its name.
package com.adjust.sdk;

public class AdjustInstance {
    private ActivityHandler activityHandler;
    private String pushToken;

    synchronized void onCreate(AdjustConfig config) {
        if (activityHandler == null) activityHandler = new ActivityHandler(config);
    }

    void onResume() {
        if (activityHandler != null) activityHandler.onResume();
    }

    void onPause() {
        if (activityHandler != null) activityHandler.onPause();
    }

    boolean isEnabled() { return activityHandler != null; }

    String getAdid() { return activityHandler == null ? null : activityHandler.getAdid(); }

    void setPushToken(String token) { pushToken = token; }
}
