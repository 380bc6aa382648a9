/*
 * Holds an enable flag, exposed through isEnabled, and an interval value.
 */
package app.config2

data class InternalPromoConfigImpl(
    private val enabled: Boolean,
    val interval: Long
) : InternalPromoConfig {
    val isEnabled: Boolean
        get() = enabled
}
