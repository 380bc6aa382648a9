/*
 * Exposes one ad unit's identifier and whether that unit is enabled.
 */
package app.auction3

interface AdUnitConfig {
    val isEnabled: Boolean
    val adUnitId: String
}
