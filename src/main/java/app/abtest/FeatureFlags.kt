/*
 * Combines the native unity test with several version flags into broader feature switches.
 * isCoreFeatureEnabled also chooses the default group of the old native unity tests.
 */
package app.abtest

/**
 * True if NativeUnityAbTest is in a unity group or any of the four listed version flags is set.
 */
fun isCoreFeatureEnabled(): Boolean =
    isNativeUnityEnabled() ||
    isNativeUnityV2Unity || isNativeUnityV3Unity || isNativeUnityV4Unity || isNativeUnityV5Unity


fun isSecondaryFeatureEnabled(): Boolean =
    isNativeUnityV3ReducedComplexity || isNativeUnityV4ReducedComplexity || isNativeUnityV5ReducedComplexity

/**
 * A superset of isCoreFeatureEnabled that also counts the old unity, second unity and plain unity
 * flags.
 */
fun isAnyFeatureEnabled() = isNativeUnityEnabled() ||
        isNativeUnityV2Unity || isNativeUnityV3Unity || isNativeUnityV4Unity || isNativeUnityV5Unity ||
        isNativeUnityOldUnity() || isNativeUnity2Unity() || isNativeUnity3OldNavBarEnabled || isUnityEnabled() || isUnityOldUnity

/**
 * unity is true for OldDesign, NewDesign1 and NewDesign2, and false for Out and Off.
 */
fun isNativeUnityEnabled(): Boolean =
    NativeUnityAbTest.enabled && NativeUnityAbTest.getGroup().unity
