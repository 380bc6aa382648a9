// Stand-in for the Ogury SDK (com.ogury.core.OguryLog): keeps the log level.
package com.ogury.core;

public final class OguryLog {
    public enum Level { DEBUG, ERROR }

    private static Level level;

    private OguryLog() {}

    public static void enable(Level value) { level = value; }
}
