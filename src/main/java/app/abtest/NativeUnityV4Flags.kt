/*
 * While the test is disabled, unity and reducedComplexity read false and the nav bar reads true.
 * Only the Off group turns the nav bar off.
 */
package app.abtest

val isNativeUnityV4Unity: Boolean
    get() = with(NativeUnityV4Group) { enabled && getGroup().unity }

val isNativeUnityV4NavBarEnabled
    get() = with(NativeUnityV4Group) { !enabled || getGroup().navBarEnabled }

val isNativeUnityV4ReducedComplexity: Boolean
    get() = with(NativeUnityV4Group) { enabled && getGroup().reducedComplexity }
