package app.update

import android.content.Context
import app.android.getVersionName
import session.SessionManager

/**
 * Helper class to track version and log analytics
 */
class AppVersionChecker(
    context: Context,
    sessionTracker: SessionManager,
    settings: SettingsStore,
    logger: AppUpdateLogger
) {
    init {
        val previousAppVersion = settings.appVersion // Previously saved app version
        val currentAppVersion: String = context.getVersionName()
        // Only on a version change, so a restart on the same version neither logs nor writes.
        if (previousAppVersion != currentAppVersion) {
            val sessionInfo = sessionTracker.session
            // Skip logging when no version was saved and the session id equals its vid
            if (previousAppVersion != null || sessionInfo.id != sessionInfo.vid) {
                // A null previous version is sent as an empty string.
                logger.logUpdate(previousAppVersion ?: "", currentAppVersion)
            }
            // Saved even when logging is skipped, so this update is not logged again.
            settings.saveAppVersion(currentAppVersion)
        }
    }
}
