/*
 * Plain HintsConfig holder; not a data class, so equals compares identity.
 */
package app.config2

class HintsConfigImpl(
    override val standardHints: ComplexityHints,
    override val dcHints: ComplexityHints
) : HintsConfig
