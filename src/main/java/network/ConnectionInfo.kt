/*
 * Pairs a network-available flag with a connection type label.
 */
package network

internal data class ConnectionInfo(
    val isNetworkAvailable: Boolean,
    val connectionType: String
)
