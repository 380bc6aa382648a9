// Stand-in for the Amazon Publisher Services (APS) SDK (com.amazon.device.ads.DTBAdRequest): keeps the custom targeting. No network.
package com.amazon.device.ads;

import java.util.HashMap;
import java.util.Map;

public class DTBAdRequest {
    private final Map<String, String> customTargets = new HashMap<>();

    public void putCustomTarget(String key, String value) { customTargets.put(key, value); }
}
