/*
 * Abstracts where the Limit Ad Tracking preference is stored.
 */
package adtracking

import com.f2prateek.rx.preferences2.Preference

interface LatSettingsSource {
    val latPreference: Preference<Boolean>
}
