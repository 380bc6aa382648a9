package app.update

/**
 * AppVersionChecker reads appVersion once at startup and saves only on change.
 */
interface SettingsStore {
    /**
     * Return previous app version or null
     */
    val appVersion: String?

    /**
     * Save current app version
     */
    fun saveAppVersion(appVersion: String?)
}
