/*
 * Groups for the old native unity tests. Unity and On have unity set, and only On also sets
 * migrate.
 */
package app.abtest

sealed class NativeUnityOldGroup(
    val unity: Boolean = true,
    val migrate: Boolean = false
) {
    class Off : NativeUnityOldGroup(unity = false)
    class Native : NativeUnityOldGroup(unity = false)
    class Unity : NativeUnityOldGroup(unity = true)
    class On : NativeUnityOldGroup(unity = true, migrate = true)

}
