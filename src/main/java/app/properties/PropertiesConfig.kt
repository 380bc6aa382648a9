/*
 * Server properties; empty() gives a config with no segment.
 */
package app.properties

internal data class PropertiesConfig(
    val segment: String?
) {

    companion object {

        fun empty() = PropertiesConfig(segment = null)
    }
}
