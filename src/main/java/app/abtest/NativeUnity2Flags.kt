/*
 * Flags from NativeUnity2OldAbTest; both are false while that test is disabled.
 */
package app.abtest

fun isNativeUnity2Migrate(): Boolean =
    (NativeUnity2OldAbTest.enabled && NativeUnity2OldAbTest.getGroup().migrate)

fun isNativeUnity2Unity(): Boolean =
    (NativeUnity2OldAbTest.enabled && NativeUnity2OldAbTest.getGroup().unity)
