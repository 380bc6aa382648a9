/*
 * Result of a remote config fetch: nothing yet, or config text with its ETag.
 */
package app.remoteconfig

sealed class RemoteConfigResult {

    object Idle : RemoteConfigResult()
    data class Success(val config: String, val eTag: String) : RemoteConfigResult()
}
