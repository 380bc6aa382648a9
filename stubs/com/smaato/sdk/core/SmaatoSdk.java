// Stand-in for the Smaato SDK (com.smaato.sdk.core.SmaatoSdk): keeps the publisher id and config. No network.
package com.smaato.sdk.core;

import android.app.Application;

public final class SmaatoSdk {
    private static Config config;
    private static String publisherId;

    private SmaatoSdk() {}

    public static void init(Application application, Config value, String id) {
        config = value;
        publisherId = id;
    }
}
