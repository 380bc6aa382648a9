/*
 * Both flags read NativeUnity3OldGroup and are false whenever that test is disabled.
 */
package app.abtest

val isNativeUnity3OldUnityEnabled: Boolean
    get() = with(NativeUnity3OldGroup) { enabled && getGroup().migrate }

val isNativeUnity3OldNavBarEnabled: Boolean
    get() = with(NativeUnity3OldGroup) { enabled && getGroup().unity }
