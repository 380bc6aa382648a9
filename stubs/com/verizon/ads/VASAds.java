// Stand-in for the Verizon Ads SDK (com.verizon.ads.VASAds): keeps the log level and data privacy.
package com.verizon.ads;

public final class VASAds {
    private static int logLevel;
    private static DataPrivacy dataPrivacy;

    private VASAds() {}

    public static void setLogLevel(int level) { logLevel = level; }

    /** Null until set. */
    public static DataPrivacy getDataPrivacy() { return dataPrivacy; }

    public static void setDataPrivacy(DataPrivacy value) { dataPrivacy = value; }
}
