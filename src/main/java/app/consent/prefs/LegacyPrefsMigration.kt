/*
 * Copies consent values from an older shared-preferences file into the typed preferences reached
 * through the ConsentSettings router. copyPreferences receives the old prefs. Each key is read
 * only if it is present, so a missing key leaves its new setting untouched instead of writing a
 * default. Legacy integer, boolean and string codes are mapped onto the new region, source and
 * status types. After copying, it removes two IAB keys from the default preferences and requests a
 * sync.
 */
package app.consent.prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.ccpa.DoNotSellStatus
import app.android.getDefaultPrefs
import consent3.ConsentModule
import tracking.consent.ConsentStatus
import migration2.SettingsMigration
import consent.region.Region2 as Region
import consent.region.RegionSource
import app.consent7.ConsentSettings

/**
 * Migrate from old prefs.
 */
internal class LegacyPrefsMigration(context: Context, private val settingsRouter: ConsentSettings) :
    SettingsMigration(context, ConsentModule.instance) {

    /**
     * Name of the old preferences file that copyPreferences reads from.
     */
    override val preferencesName: String = "com.lorrafen.consent.CONSENT_SETTINGS"

    override fun copyPreferences(oldPrefs: SharedPreferences) {
        val newPrefs = context.getDefaultPrefs()

        // The contains check separates a missing key from a stored false. A missing key gives
        // null, and null skips the write.
        val gdprPassed = if (oldPrefs.contains("gdpr_passed")) oldPrefs.getBoolean("gdpr_passed", false) else null
        gdprPassed?.let { settingsRouter.consent.initialCheckPassed.set(it) }

        val limitAdTracking = if (oldPrefs.contains("limit_ad_tracking")) oldPrefs.getBoolean("limit_ad_tracking", false) else null
        limitAdTracking?.let { settingsRouter.lat.latPreference.set(it) }

        val gdprState = if (oldPrefs.contains("gdpr_state")) oldPrefs.getInt("gdpr_state", 0) else null
        gdprState?.let {
            // Stored codes 1, 2 and 0 map to EU, US_CA and OTHER. Any other value, for example 5,
            // becomes UNKNOWN.
            val region = when (it) {
                1 -> Region.EU
                2 -> Region.US_CA
                0 -> Region.OTHER
                else -> Region.UNKNOWN
            }
            settingsRouter.applies.region.set(region)
        }

        val gdprDetectionType = if (oldPrefs.contains("gdpr_detection")) oldPrefs.getString("gdpr_detection", null) else null
        gdprDetectionType?.let {
            // Only the exact string "no_response" marks the region as manually set. Every other
            // stored string counts as server-sourced.
            val source = if (it == "no_response") RegionSource.MANUAL
            else RegionSource.SERVER

            settingsRouter.applies.regionSourcePreference.set(source)
        }

        val consentEasyState = if (oldPrefs.contains("consent_easy_state")) oldPrefs.getInt("consent_easy_state", 0) else null
        consentEasyState?.let {
            // Only 1 counts as accepted. For example, 0 and -1 both become UNKNOWN.
            val status = if (it == 1) ConsentStatus.ACCEPTED else ConsentStatus.UNKNOWN
            settingsRouter.easyConsent.state.set(status)
        }

        val consentEasyDate = if (oldPrefs.contains("consent_easy_date")) oldPrefs.getLong("consent_easy_date", 0) else null
        // The single legacy date fills both the first-modified and last-modified timestamps.
        consentEasyDate?.let {
            settingsRouter.easyConsent.firstModifiedTimestamp.set(it)
            settingsRouter.easyConsent.lastModifiedTimestamp.set(it)
        }

        val doNotSellOption = if (oldPrefs.contains("do_not_sell_option")) oldPrefs.getBoolean("do_not_sell_option", false) else null
        doNotSellOption?.let {
            // The mapping is inverted: a stored true means REJECTED and a stored false means
            // ACCEPTED.
            val status = if (it) DoNotSellStatus.REJECTED else DoNotSellStatus.ACCEPTED
            settingsRouter.ccpaSettings.state.set(status)
        }

        val ccpaDate = if (oldPrefs.contains("ccpa_date")) oldPrefs.getLong("ccpa_date", 0) else null
        ccpaDate?.let {
            settingsRouter.ccpaSettings.firstModifiedTimestamp.set(it)
            settingsRouter.ccpaSettings.lastModifiedTimestamp.set(it)
        }

        val consentAdsState = if (oldPrefs.contains("consent_ads_state")) oldPrefs.getInt("consent_ads_state", 0) else null
        consentAdsState?.let {
            // -1 maps to REJECTED and 1 to ACCEPTED. Everything else, including 0, maps to
            // UNKNOWN.
            val status = when (it) {
                -1 -> consent.gdpr.ConsentStatus2.REJECTED
                1 -> consent.gdpr.ConsentStatus2.ACCEPTED
                else -> consent.gdpr.ConsentStatus2.UNKNOWN
            }
            settingsRouter.gdprConsent.state.set(status)
        }

        val consentAdsDate = if (oldPrefs.contains("consent_ads_date")) oldPrefs.getLong("consent_ads_date", 0) else null
        consentAdsDate?.let {
            settingsRouter.gdprConsent.firstModifiedTimestamp.set(it)
            settingsRouter.gdprConsent.lastModifiedTimestamp.set(it)
        }

        // These two keys are cleared from the default preferences whether or not any old key was
        // found.
        newPrefs.edit {
            remove("IABConsent_SubjectToGDPR")
            remove("IABConsent_ConsentString")
        }

        // Runs last, so a sync is requested after every migration, even one that copied nothing.
        settingsRouter.sync.shouldSync.set(true)
    }
}
