/*
 * Pairs two ComplexityHints tables, one standard and one named dcHints.
 */
package app.config2

interface HintsConfig {
    val standardHints: ComplexityHints
    val dcHints: ComplexityHints
}
