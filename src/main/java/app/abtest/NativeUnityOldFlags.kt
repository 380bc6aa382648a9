/*
 * Flags from NativeUnityOldAbTest, plus a combined migrate check.
 */
package app.abtest

/**
 * migrate is true only for the On group.
 */
fun isNativeUnityOldMigrate(): Boolean =
    NativeUnityOldAbTest.enabled && NativeUnityOldAbTest.getGroup().migrate

/**
 * True if either old test is migrating, or either of the two named flags is set.
 */
fun isAnyNativeUnityMigrate(): Boolean =
    isNativeUnityOldMigrate() || isNativeUnity2Migrate() || isNativeUnity3OldUnityEnabled || isUnityOldUnity

fun isNativeUnityOldUnity(): Boolean =
    NativeUnityOldAbTest.enabled && NativeUnityOldAbTest.getGroup().unity
