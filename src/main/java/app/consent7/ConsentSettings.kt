/*
 * Groups every consent-related settings store behind one interface: general consent, GDPR, CCPA,
 * LAT, ads, region applicability and sync. Callers can then take them all from one object.
 */
package app.consent7

import adtracking.LatSettingsSource as LatSettings
import app.ads.partners.AdsSettings
import app.ccpa.CcpaPreferences
import app.consent.ConsentSettings as BasicConsentSettings
import app.consent.model.VendorListSettings
import app.sync.SyncSettings
import consent.gdpr.ConsentSettings as GdprConsentSettings
import consent.region.AppliesSettings
import tracking.consent.ConsentSettings as EasyConsentSettings

interface ConsentSettings {
    val consent: BasicConsentSettings
    val gdprConsent: GdprConsentSettings
    val ccpaSettings: CcpaPreferences
    val easyConsent: EasyConsentSettings
    val lat: LatSettings
    val ccpaConsent: VendorListSettings
    val adsConsent: AdsSettings
    val applies: AppliesSettings
    val sync: SyncSettings
}
