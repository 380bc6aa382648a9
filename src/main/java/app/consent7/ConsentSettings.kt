package app.consent7

import adtracking.LatSettings
import app.ads.partners.AdsSettings
import app.ccpa.CcpaPreferences
import app.consent.BasicConsentSettings
import app.consent.model.ConsentStateSource
import app.sync.SyncSettings
import consent.gdpr.GdprConsentSettings
import consent.region.AppliesSettings
import tracking.consent.ConsentStore

/**
 * Groups the persisted consent settings by area.
 */
internal interface ConsentSettings {
    val consent: BasicConsentSettings
    val gdprConsent: GdprConsentSettings
    val ccpaSettings: CcpaPreferences
    val easyConsent: ConsentStore
    val lat: LatSettings
    val ccpaConsent: ConsentStateSource
    val adsConsent: AdsSettings
    val applies: AppliesSettings
    val sync: SyncSettings
}
