package app.abtest

/**
 * True when any native-unity test version places the user in an enabling group.
 */
fun isCoreFeatureEnabled(): Boolean =
    isNativeUnityEnabled() ||
    isNativeUnityV2Enabled() || isNativeUnityV3Enabled() || isNativeUnityV4Enabled() || isNativeUnityV5Enabled()


/**
 * True when any of the V3, V4 or V5 reduced-complexity checks holds.
 */
fun isSecondaryFeatureEnabled(): Boolean =
    isNativeUnityV3ReducedComplexity() || isNativeUnityV4ReducedComplexity() || isNativeUnityV5ReducedComplexity()

/**
 * Includes every check of isCoreFeatureEnabled, so it is true whenever that is.
 */
fun isAnyFeatureEnabled() = isNativeUnityEnabled() ||
        isNativeUnityV2Enabled() || isNativeUnityV3Enabled() || isNativeUnityV4Enabled() || isNativeUnityV5Enabled() ||
        isNativeUnityOldUnity() || isNativeUnity2Unity() || isNavBarEnabled() || isUnityEnabled() || isUnity()

/**
 * The old native-unity tests' default group depends on this, through isCoreFeatureEnabled.
 */
fun isNativeUnityEnabled(): Boolean =
    NativeUnityAbTest.enabled && NativeUnityAbTest.getGroup().unity
