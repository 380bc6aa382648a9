// Stand-in for the Amazon Publisher Services (APS) SDK (com.amazon.device.ads.AdRegistration): keeps the flags.
package com.amazon.device.ads;

public final class AdRegistration {
    private static boolean testing;
    private static boolean logging;

    private AdRegistration() {}

    public static void enableTesting(boolean enabled) { testing = enabled; }

    public static void enableLogging(boolean enabled) { logging = enabled; }
}
