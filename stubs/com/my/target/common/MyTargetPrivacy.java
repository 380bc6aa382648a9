// Stand-in for the myTarget SDK (com.my.target.common.MyTargetPrivacy): keeps the consent switches.
package com.my.target.common;

public final class MyTargetPrivacy {
    private static boolean userConsent;
    private static boolean ccpaUserConsent;

    private MyTargetPrivacy() {}

    public static void setUserConsent(boolean consent) { userConsent = consent; }

    public static void setCcpaUserConsent(boolean consent) { ccpaUserConsent = consent; }
}
