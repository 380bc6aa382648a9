// Stand-in for the Pangle/TikTok ads SDK (com.bytedance.sdk.openadsdk.TTAdSdk): keeps the privacy flags.
package com.bytedance.sdk.openadsdk;

public final class TTAdSdk {
    private static int gdpr;
    private static int ccpa;

    private TTAdSdk() {}

    public static void setGdpr(int value) { gdpr = value; }

    public static void setCCPA(int value) { ccpa = value; }
}
