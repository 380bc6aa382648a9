package app.sync

import preference.Preference

/**
 * Marks a sync still owed. It is cleared when a request starts and set again when it fails.
 */
internal interface SyncSettings {
    val shouldSync: Preference<Boolean>
}
