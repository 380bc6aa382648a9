/*
 * Holds the persisted shouldSync flag that SyncController reads and writes.
 */
package app.sync

import com.f2prateek.rx.preferences2.Preference

interface SyncSettings {
    val shouldSync: Preference<Boolean>
}
