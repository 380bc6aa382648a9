/*
 * Supplies named string parameters as a read-only key-value map.
 */
package app.network

interface ParamsProvider {
    val params: Map<String, String>
}
