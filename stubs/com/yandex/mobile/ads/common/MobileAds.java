// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads.common.MobileAds): keeps the switches.
package com.yandex.mobile.ads.common;

public final class MobileAds {
    private static boolean userConsent;
    private static boolean locationConsent;
    private static boolean logging;

    private MobileAds() {}

    public static void setUserConsent(boolean value) { userConsent = value; }

    public static void setLocationConsent(boolean value) { locationConsent = value; }

    public static void enableLogging(boolean enabled) { logging = enabled; }
}
