/*
 * A single navigation action with no arguments or result.
 */
package navigation

interface Navigable {
    fun navigate()
}
