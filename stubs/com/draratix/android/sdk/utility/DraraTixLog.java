// Stand-in for the "DraraTix" SDK (com.draratix.android.sdk): its debug-log switch.
package com.draratix.android.sdk.utility;

public final class DraraTixLog {
    private static boolean debugLogs;

    private DraraTixLog() {}

    public static void enableDebugLogs(boolean enabled) { debugLogs = enabled; }
}
