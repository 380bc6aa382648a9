// Stand-in for the Adjust SDK's Adjust facade (not served by Maven Central). No attribution server can
// be reached: events go nowhere, and the default instance keeps the app's activity state on the
// device, with a device-local id in place of the server-given adid.
package com.adjust.sdk;

import android.content.Context;

import org.json.JSONObject;

public final class Adjust {
    private static final AdjustInstance defaultInstance = new AdjustInstance();

    private Adjust() {
    }

    public static AdjustInstance getDefaultInstance() { return defaultInstance; }

    public static void onCreate(AdjustConfig config) { defaultInstance.onCreate(config); }

    public static void onResume() { defaultInstance.onResume(); }

    public static void onPause() { defaultInstance.onPause(); }

    public static boolean isEnabled() { return defaultInstance.isEnabled(); }

    /** Null until onCreate. */
    public static String getAdid() { return defaultInstance.getAdid(); }

    public static void trackEvent(AdjustEvent event) {
    }

    public static void trackAdRevenue(String source, JSONObject payload) {
    }

    public static void setPushToken(String token, Context context) { defaultInstance.setPushToken(token); }
}
