/*
 * Unity groups: only Default keeps the unity flag at its default of true.
 */
package app.abtest

sealed class UnityGroup(
    val unity: Boolean = true
) {
    class Out : UnityGroup(unity = false)
    class Native : UnityGroup(unity = false)
    class Default : UnityGroup()
}
