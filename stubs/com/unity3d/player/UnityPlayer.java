// Stand-in for the Unity engine's UnityPlayer (a host engine, not served by Maven Central): the
// activity that hosts the player, and the message channel to game objects. There is no engine
// here, so messages to game objects are only logged.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public final class UnityPlayer {
    /** The running UnityPlayerActivity, or null. */
    public static Activity currentActivity;

    private UnityPlayer() {
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.d("UnityPlayer", "No Unity engine for " + gameObject + "." + methodName + "(" + message + ")");
    }
}
