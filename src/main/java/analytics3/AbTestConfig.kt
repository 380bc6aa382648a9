package analytics3

/**
 * [AbTestConfig] - a configuration of abTests.
 */
interface AbTestConfig {
    /**
     * All available abTests.
     */
    val abTests: Map<String, AbTest>
}
