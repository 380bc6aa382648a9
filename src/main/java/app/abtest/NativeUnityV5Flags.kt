/*
 * While the test is disabled, unity and reducedComplexity read false and the nav bar reads true.
 * Off and OffAlt turn the nav bar off.
 */
package app.abtest

val isNativeUnityV5Unity: Boolean
    get() = with(NativeUnityV5Group) { enabled && getGroup().unity }

val isNativeUnityV5NavBarEnabled
    get() = with(NativeUnityV5Group) { !enabled || getGroup().navBarEnabled }

val isNativeUnityV5ReducedComplexity: Boolean
    get() = with(NativeUnityV5Group) { enabled && getGroup().reducedComplexity }
