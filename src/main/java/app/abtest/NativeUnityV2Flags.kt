/*
 * Both flags read NativeUnityV2Group. A disabled test gives unity false but nav bar true.
 */
package app.abtest

val isNativeUnityV2Unity: Boolean
    get() = with(NativeUnityV2Group) { enabled && getGroup().unity }

val isNativeUnityV2NavBarEnabled
    get() = with(NativeUnityV2Group) { !enabled || getGroup().navBarEnabled }
