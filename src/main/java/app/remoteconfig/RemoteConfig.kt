package app.remoteconfig

/**
 * Auto-distribution config: the group to give each A/B test that has none yet, and how long after
 * the config request the groups may still be given at once.
 */
interface RemoteConfig {
    val groups: Map<String, String>
    val expirationSeconds: Long
}
