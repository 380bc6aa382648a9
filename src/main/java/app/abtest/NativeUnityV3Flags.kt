/*
 * While the test is disabled, unity and reducedComplexity read false and the nav bar reads true.
 * Only the Off group turns the nav bar off.
 */
package app.abtest

val isNativeUnityV3Unity: Boolean
    get() = with(NativeUnityV3Group) { enabled && getGroup().unity }

val isNativeUnityV3NavBarEnabled
    get() = with(NativeUnityV3Group) { !enabled || getGroup().navBarEnabled }

val isNativeUnityV3ReducedComplexity: Boolean
    get() = with(NativeUnityV3Group) { enabled && getGroup().reducedComplexity }
