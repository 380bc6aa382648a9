/*
 * Groups for NativeUnityAbTest. unity defaults to true, so only Out and Off clear it.
 */
package app.abtest

sealed class NativeUnityGroup(
    val unity: Boolean = true
) {
    class OldDesign : NativeUnityGroup()
    class NewDesign1 : NativeUnityGroup()
    class NewDesign2 : NativeUnityGroup()
    class Out : NativeUnityGroup(unity = false)
    class Off : NativeUnityGroup(unity = false)
}
