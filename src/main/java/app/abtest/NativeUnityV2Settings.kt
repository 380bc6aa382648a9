/*
 * Each variant fixes two flags: On keeps both true, Out turns off unity only, and Off turns off
 * both.
 */
package app.abtest

sealed class NativeUnityV2Settings(
    val unity: Boolean = true,
    val navBarEnabled: Boolean = true
) {
    class On : NativeUnityV2Settings()
    class Out : NativeUnityV2Settings(unity = false)
    class Off : NativeUnityV2Settings(unity = false, navBarEnabled = false)
}
