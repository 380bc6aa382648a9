package app.consent.model

import com.f2prateek.rx.preferences2.Preference
import consent.gdpr.ConsentStatus2

/**
 * Stored facts about the cached vendor list: its version (-1 until one is stored), the language it
 * came in and the language asked for, beside the GDPR status that decides whether it is fetched.
 */
interface VendorListSettings {
    val vendorListVersion: Preference<Int>

    val vendorListLanguage: Preference<String>

    val vendorListRequestedLanguage: Preference<String>

    val state: Preference<ConsentStatus2>
}
