// Stand-in for the InMobi SDK (com.inmobi.sdk.InMobiSdk): keeps the log level.
package com.inmobi.sdk;

public final class InMobiSdk {
    public enum LogLevel { DEBUG, ERROR }

    private static LogLevel logLevel;

    private InMobiSdk() {}

    public static void setLogLevel(LogLevel level) { logLevel = level; }
}
