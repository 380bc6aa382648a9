/*
 * On keeps the defaults and Out drops unity only. Off and OffAlt both drop unity and the nav bar
 * and set reduced complexity, so they differ only by type.
 */
package app.abtest

sealed class NativeUnityV5Settings(
    val unity: Boolean = true,
    val reducedComplexity: Boolean = false,
    val navBarEnabled: Boolean = true
) {
    class On : NativeUnityV5Settings()
    class Out : NativeUnityV5Settings(unity = false)
    class Off : NativeUnityV5Settings(unity = false, reducedComplexity = true, navBarEnabled = false)
    class OffAlt : NativeUnityV5Settings(unity = false, reducedComplexity = true, navBarEnabled = false)
}
