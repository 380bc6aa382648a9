/*
 * As1 and As2 keep the defaults: unity on, reduced complexity off, nav bar on. Out drops unity,
 * and Off flips all three flags.
 */
package app.abtest

sealed class NativeUnityV4Settings(
    val unity: Boolean = true,
    val reducedComplexity: Boolean = false,
    val navBarEnabled: Boolean = true
) {
    class As1 : NativeUnityV4Settings()
    class As2 : NativeUnityV4Settings()
    class Out : NativeUnityV4Settings(unity = false)
    class Off : NativeUnityV4Settings(unity = false, reducedComplexity = true, navBarEnabled = false)
}
