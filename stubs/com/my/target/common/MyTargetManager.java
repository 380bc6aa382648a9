// Stand-in for the myTarget SDK (com.my.target.common.MyTargetManager): keeps the debug switch.
package com.my.target.common;

public final class MyTargetManager {
    private static boolean debugMode;

    private MyTargetManager() {}

    public static void setDebugMode(boolean enabled) { debugMode = enabled; }
}
