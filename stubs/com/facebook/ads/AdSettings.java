// Stand-in for Meta Audience Network (com.facebook.ads.AdSettings): keeps the settings; only the
// consent and test switches the project calls.
package com.facebook.ads;

public final class AdSettings {
    private static String[] dataProcessingOptions = new String[0];
    private static int dataProcessingCountry;
    private static int dataProcessingState;
    private static boolean debugBuild;
    private static boolean testMode;

    private AdSettings() {}

    public static void setDataProcessingOptions(String[] options) { setDataProcessingOptions(options, 0, 0); }

    public static void setDataProcessingOptions(String[] options, int country, int state) {
        dataProcessingOptions = options;
        dataProcessingCountry = country;
        dataProcessingState = state;
    }

    public static void setDebugBuild(boolean value) { debugBuild = value; }

    public static void setTestMode(boolean value) { testMode = value; }
}
