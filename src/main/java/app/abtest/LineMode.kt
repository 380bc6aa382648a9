/*
 * Line display modes. StaticLine and AdaptiveLine each set one flag, while Unset and NoLine leave
 * both false.
 */
package app.abtest

sealed class LineMode(
    val adaptiveLine: Boolean = false,
    val staticLine: Boolean = false
) {
    class Unset : LineMode()
    class NoLine : LineMode()
    class StaticLine : LineMode(staticLine = true)
    class AdaptiveLine : LineMode(adaptiveLine = true)
}
