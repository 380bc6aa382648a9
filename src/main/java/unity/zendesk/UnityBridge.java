/*
 * Forwards named messages with string parameters to a registered handler. Each delivery is posted
 * to the looper of the thread that first called setMessageHandler. Until that call, send and
 * runOnMainThread silently drop their work.
 */
package unity.zendesk;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrafen.unity.JavaMessageHandler;

public class UnityBridge {

    @Nullable
    public static JavaMessageHandler messageHandler;

    @Nullable
    public static Handler mainHandler;

    public static void sendToUnity(String name, String parameters) {
        // Copies the static field into a local so that a concurrent change cannot null it between
        // the check and the call.
        JavaMessageHandler messageHandler = UnityBridge.messageHandler;
        if (messageHandler != null) {
            messageHandler.onMessage(name, parameters);
        }
    }

    public static void runOnMainThread(@NonNull Runnable runnable) {
        Handler mainHandler = UnityBridge.mainHandler;
        if (mainHandler != null) {
            mainHandler.post(runnable);
        }
    }

    public static void setMessageHandler(@NonNull JavaMessageHandler messageHandler) {
        UnityBridge.messageHandler = messageHandler;
        if (UnityBridge.mainHandler == null) {
            UnityBridge.mainHandler = new Handler();
        }
    }

    public static void send(@NonNull String name, @NonNull String parameters) {
        runOnMainThread(() -> sendToUnity(name, parameters));
    }
}
