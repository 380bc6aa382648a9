/*
 * Adds the GDPR preferences to the base consent, vendor list and ads settings: bit sets for
 * purposes and vendors with their legInt variants, partner consent maps, TCF values and the state
 * info version.
 */
package consent.gdpr

import app.ads.partners.AdsSettings
import app.consent.utils.EasyBitSet
import app.consent2.ConsentSettings as BaseConsentSettings
import com.f2prateek.rx.preferences2.Preference
import app.consent.model.VendorListSettings

interface ConsentSettings : BaseConsentSettings<ConsentStatus2>, VendorListSettings, AdsSettings {

    val vendors: Preference<EasyBitSet>

    val policyVersion: Preference<Int>

    val boolPartnerConsent: Preference<Map<String, Boolean>>

    val iabTcfString: Preference<String>

    val gdprApplies: Preference<Int>

    val purposes: Preference<EasyBitSet>

    val vendorListStateInfoVersion: Preference<Int>

    val iabPartnerConsent: Preference<Map<String, Boolean>>

    val legIntPurposes: Preference<EasyBitSet>

    val legIntVendors: Preference<EasyBitSet>
}
