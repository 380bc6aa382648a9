/*
 * Exposes a reassignable abTests map, starting empty, through the read-only AbTestConfig
 * interface.
 */
package analytics3

internal class AbTestConfigImpl : AbTestConfig {
    override var abTests: Map<String, AbTest> = emptyMap()
    override fun toString(): String = "AbTestConfigImpl(abTests=$abTests)"
}
