// Stand-in for the AppLovin MAX SDK (com.applovin.sdk.AppLovinSdkSettings): keeps what it is set.
package com.applovin.sdk;

import java.util.HashMap;
import java.util.Map;

public final class AppLovinSdkSettings {
    private final Map<String, String> extraParameters = new HashMap<>();
    private boolean creativeDebuggerEnabled;
    private boolean verboseLogging;

    public boolean isCreativeDebuggerEnabled() { return creativeDebuggerEnabled; }

    public void setCreativeDebuggerEnabled(boolean enabled) { creativeDebuggerEnabled = enabled; }

    public void setExtraParameter(String key, String value) { extraParameters.put(key, value); }

    /**
     * Only stored here; AppLovin itself then writes verbose logs.
     */
    public void setVerboseLogging(boolean enabled) { verboseLogging = enabled; }
}
