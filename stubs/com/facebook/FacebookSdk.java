// Stand-in for the Facebook SDK entry point (com.facebook.FacebookSdk): only the members the project
// calls. There is no Facebook backend here; initialising just marks the SDK ready and calls back.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public interface InitializeCallback {
        void onInitialized();
    }

    private static volatile boolean initialized;
    private static volatile boolean autoInitEnabled;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context, InitializeCallback callback) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        initialized = true;
        if (callback != null) {
            callback.onInitialized();
        }
    }

    public static void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    public static void fullyInitialize() {
        if (!initialized) {
            throw new IllegalStateException("sdkInitialize was not called");
        }
    }
}
