/*
 * Only On keeps unity true. Out and Off both turn it off and differ only by type.
 */
package app.abtest

sealed class UnityOldSettings(val unity: Boolean = true) {
    class On : UnityOldSettings()
    class Out : UnityOldSettings(unity = false)
    class Off : UnityOldSettings(unity = false)
}
