package com.lorrafen.sudoku;

/**
 * The build constants that the Android build would generate for the app package; written by hand,
 * as this build has no step that generates them. Release values.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
