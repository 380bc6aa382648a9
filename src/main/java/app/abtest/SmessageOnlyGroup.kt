/*
 * Groups for the Smessage test. onlyUsed defaults to true and only Off clears it.
 */
package app.abtest

sealed class SmessageOnlyGroup(
    val onlyUsed: Boolean = true
) {
    object Off : SmessageOnlyGroup(onlyUsed = false)
    object On : SmessageOnlyGroup()
    object Out : SmessageOnlyGroup()
}
