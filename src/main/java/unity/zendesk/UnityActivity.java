/*
 * Returns Unity's current activity, or null if reading that static field throws, including an
 * Error such as a missing Unity class.
 */
package unity.zendesk;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.unity3d.player.UnityPlayer;

public final class UnityActivity {

    @Nullable
    public static Activity getCurrentActivity() {
        try {
            return UnityPlayer.currentActivity;
        } catch (Error | Exception ignore) {
            return null;
        }
    }
}
