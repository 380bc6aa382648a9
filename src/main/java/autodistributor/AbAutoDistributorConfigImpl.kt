/*
 * Value config carrying an expiration in seconds and a string-to-string groups map.
 */
package autodistributor

import app.remoteconfig.RemoteConfig

data class AbAutoDistributorConfigImpl(
    override val expirationSeconds: Long,
    override val groups: Map<String, String>
) : RemoteConfig
