/*
 * As1 and As2 keep the defaults: unity on, reduced complexity off, nav bar on. Out drops unity,
 * and Off flips all three flags.
 */
package app.abtest

sealed class NativeUnityV3Settings(
    val unity: Boolean = true,
    val reducedComplexity: Boolean = false,
    val navBarEnabled: Boolean = true
) {
    class As1 : NativeUnityV3Settings()
    class As2 : NativeUnityV3Settings()
    class Out : NativeUnityV3Settings(unity = false)
    class Off : NativeUnityV3Settings(unity = false, reducedComplexity = true, navBarEnabled = false)
}
