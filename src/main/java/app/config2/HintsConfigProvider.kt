/*
 * Exposes a single HintsConfig through one read-only property.
 */
package app.config2

interface HintsConfigProvider {
    val hintsConfig: HintsConfig
}
