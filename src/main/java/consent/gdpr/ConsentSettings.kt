package consent.gdpr

import app.ads.partners.AdsSettings
import app.consent.utils.EasyBitSet
import consent.ConsentSettings as BaseConsentSettings
import if_.f
import vendorlist.VendorListSettings

/**
 * Consent storage for the status, vendor list state and partner consents.
 * vendorListStateInfoVersion is -1 until a vendor list state is saved.
 */
interface ConsentSettings : BaseConsentSettings<ConsentStatus2>, VendorListSettings, AdsSettings {

    val vendors: f<EasyBitSet>

    val policyVersion: f<Int>

    val boolPartnerConsent: f<Map<String, Boolean>>

    val iabTcfString: f<String>

    val gdprApplies: f<Int>

    val purposes: f<EasyBitSet>

    val vendorListStateInfoVersion: f<Int>

    val iabPartnerConsent: f<Map<String, Boolean>>

    val legIntPurposes: f<EasyBitSet>

    val legIntVendors: f<EasyBitSet>
}
