/*
 * Persists the config CSV, its ETag and the app version it belongs to between runs.
 */
package analytics.eventconfig

internal interface EventConfigStorage {
    /**
     * Get etag from storage
     */
    fun getEtag(): String?

    fun setEtag(etag: String)

    fun getConfig(): String

    fun setConfig(config: String)

    fun getAppVersion(): String

    fun setAppVersion(appVersion: String)
}
