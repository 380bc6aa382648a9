package app.abtest

val isNativeUnityV3Unity: Boolean
    get() = with(NativeUnityV3Group) { isEnabled && group.unity }

/**
 * True when the test is disabled, so only Off hides the nav bar.
 */
val isNativeUnityV3NavBarEnabled
    get() = with(NativeUnityV3Group) { !isEnabled || group.navBarEnabled }

val isNativeUnityV3ReducedComplexity: Boolean
    get() = with(NativeUnityV3Group) { isEnabled && group.reducedComplexity }
