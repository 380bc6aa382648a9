// Stand-in for the Unity engine's UnityPlayerActivity (a host engine, not served by Maven Central):
// an activity that shows a plain view where the game would render, and is the player's current
// activity while it lives. It must be declared in the app's manifest.
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        View view = new View(this);
        view.setBackgroundColor(Color.BLACK);
        setContentView(view);
    }

    @Override
    protected void onDestroy() {
        if (UnityPlayer.currentActivity == this) UnityPlayer.currentActivity = null;
        super.onDestroy();
    }
}
