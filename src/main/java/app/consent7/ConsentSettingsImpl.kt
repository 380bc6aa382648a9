/*
 * Builds every consent settings store over one shared preferences file. Each store gets a
 * TaggedPreferences with its own prefix, so their keys cannot clash. The GDPR and CCPA stores also
 * get the default preferences. gdprConsent is reused as ccpaConsent and adsConsent, so these three
 * share one instance and its state. Because initializers run in order, prefs must precede the
 * stores and gdprConsent must precede its two aliases.
 */
package app.consent7

import adtracking.LatSettingsSource as LatSettings
import adtracking.PrefsLatSettings
import android.content.Context
import app.ads.partners.AdsSettings
import app.android.getDefaultPrefs
import app.android.getPrefs
import app.ccpa.CcpaPreferences
import app.ccpa.CcpaPrefs
import app.consent.ConsentSettings as BasicConsentSettings
import app.consent.PrefsConsentSettings
import app.consent.model.VendorListSettings
import app.sync.PrefsSyncSettings
import app.sync.SyncSettings
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.Gson
import consent.gdpr.ConsentPreferences
import consent.gdpr.ConsentSettings as GdprConsentSettings
import consent.region.AppliesSettings
import consent.region.AppliesSettingsImpl
import tracking.consent.ConsentSettings as EasyConsentSettings
import tracking.consent.SharedPrefsConsentStore

class ConsentSettingsImpl(context: Context, gson: Gson) : ConsentSettings {

    /**
     * Every tagged store below writes into this one file, named by SETTINGS_NAME.
     */
    private val prefs = RxSharedPreferences.create(context.getPrefs(SETTINGS_NAME))

    /**
     * Passed only to the GDPR and CCPA stores.
     */
    private val defaultPrefs = RxSharedPreferences.create(context.getDefaultPrefs())

    override val consent: BasicConsentSettings =
        PrefsConsentSettings(TaggedPreferences("consent", prefs))

    override val lat: LatSettings =
        PrefsLatSettings(TaggedPreferences("lat", prefs))

    override val applies: AppliesSettings =
        AppliesSettingsImpl(TaggedPreferences("applies", prefs))

    override val easyConsent: EasyConsentSettings =
        SharedPrefsConsentStore(TaggedPreferences("easyConsent", prefs))

    override val gdprConsent: GdprConsentSettings =
        ConsentPreferences(TaggedPreferences("gdprConsent", prefs), defaultPrefs, gson)

    /**
     * The same object as gdprConsent, so changes through either property are visible through both.
     */
    override val ccpaConsent: VendorListSettings =
        gdprConsent

    /**
     * The "ccpaConsent" prefix belongs to this store, not to the ccpaConsent property, which reads
     * the GDPR store's keys.
     */
    override val ccpaSettings: CcpaPreferences =
        CcpaPrefs(TaggedPreferences("ccpaConsent", prefs), defaultPrefs)

    override val adsConsent: AdsSettings =
        gdprConsent

    override val sync: SyncSettings =
        PrefsSyncSettings(TaggedPreferences("sync", prefs))

    private companion object {
        const val SETTINGS_NAME = "com.lorrafen.consent.CONSENT_SETTINGS_V2"
    }
}
